/*
 * Empty holder class declaring no fields or methods of its own.
 */
package at.co.sytatro.remoteclient.ui.adapters;

class EmptyRailHolder {}
