// Stand-in for Firebase Cloud Messaging: no messaging server is reached; it only keeps the auto-init setting.
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
    var isAutoInitEnabled = false

    companion object {
        private val instance = FirebaseMessaging()
        fun getInstance() = instance
    }
}
