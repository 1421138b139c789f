/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.gallalia.expressway.adapter;

public class UnusedStub {}
