// Stand-in for Firebase's database error: the in-process tree never cancels a read, so none is made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
