/*
 * An empty class in the app's root package; it declares no members.
 */
package com.torreren.workout.ruloseweight;

public class ConnectionDetector {
}
