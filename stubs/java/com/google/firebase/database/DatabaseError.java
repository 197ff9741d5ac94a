/* Stand-in for the Firebase Realtime Database error, written for this project: the in-memory database never
 * cancels a listener, so no error is ever made. */
package com.google.firebase.database;

public class DatabaseError {
}
