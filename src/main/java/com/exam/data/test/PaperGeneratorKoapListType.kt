package com.exam.data.test

import com.exam.data.questions.koap.KoapTest
import com.google.gson.reflect.TypeToken

// Gson type token used to parse a KoapTest
class PaperGeneratorKoapListType : TypeToken<KoapTest>()
