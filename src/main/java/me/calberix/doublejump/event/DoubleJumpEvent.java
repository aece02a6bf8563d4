/*
 * Declares an empty class in the event package with no fields or methods.
 */
package me.calberix.doublejump.event;

public class DoubleJumpEvent{
}
