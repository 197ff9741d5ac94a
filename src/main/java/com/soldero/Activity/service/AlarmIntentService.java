/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.soldero.Activity.service;

public class AlarmIntentService  {
 }
