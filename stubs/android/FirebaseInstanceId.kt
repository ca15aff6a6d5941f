// Stand-in for Firebase Instance ID: no messaging server is reached; the token is made on the device, and
// the task is already complete.
package com.google.firebase.iid

import java.util.UUID

class InstanceIdResult(val token: String)

class Task<T>(val result: T?, val exception: Exception?) {
    val isSuccessful get() = exception == null

    fun addOnCompleteListener(listener: (Task<T>) -> Unit) = listener(this)
}

class FirebaseInstanceId private constructor() {
    val instanceId = Task(InstanceIdResult(UUID.randomUUID().toString()), null)

    companion object {
        private val instance = FirebaseInstanceId()
        fun getInstance() = instance
    }
}
