/*
 * Declares an empty final class with no fields, so it supplies no ids.
 */
package at.co.sytatro.remoteclient.resources;

public final class AnimIds
{
}
