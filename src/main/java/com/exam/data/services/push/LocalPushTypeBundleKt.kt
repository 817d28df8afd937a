package com.exam.data.services.push

import android.os.Bundle

fun PushState.toBundle() =
    Bundle().apply {
        // This uses a different key from the worker's "push_id" input.
        putInt("local_push_type", id)
    }

/**
 * A missing key reads as 0, which gives null.
 */
fun Bundle.fromBundle(): PushState? = PushState.fromId(getInt("local_push_type", 0))

/** The call form of [fromBundle] used by the menu's intent handler. */
fun parsePushState(bundle: Bundle): PushState? = bundle.fromBundle()
