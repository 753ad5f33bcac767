package com.google.firebase.database;

/** Stand-in for Firebase's error type (see FirebaseDatabase); the stand-in reports no errors. */
public class DatabaseError {
}
