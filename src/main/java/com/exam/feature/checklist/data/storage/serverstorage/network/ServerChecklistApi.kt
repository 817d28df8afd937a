/*
 * Retrofit endpoints fetching the UK and US checklist points JSON, each a suspend call returning
 * ChecklistPoints.
 */
package com.exam.feature.checklist.data.storage.serverstorage.network

import app.core.ChecklistPoints
import retrofit2.http.GET

interface ServerChecklistApi {

    @GET("/exam/uk-checklist-points.json")
    suspend fun getChecklistPointsUK(): ChecklistPoints

    @GET("/exam/us-checklist-points.json")
    suspend fun getChecklistPointsUS(): ChecklistPoints

}
