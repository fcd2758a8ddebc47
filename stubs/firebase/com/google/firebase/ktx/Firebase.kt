// Stand-in for the Firebase client (com.google.firebase:firebase-*-ktx), which needs Google Play
// services and Google's servers: only the members this app calls.
package com.google.firebase.ktx

object Firebase
