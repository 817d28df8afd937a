package app.core

/** The exam regions as the older leaderboard screen tells them apart (see [RegionProvider]). */
enum class ExamRegion { RU, PL, UK_CD, UK_ADI, UK_MOTO, UK, IT, FR, UK_ALL }
