/*
 * Selects how KeyboardController.translateKey maps hardware keys; Desktop is its default.
 */
package at.co.sytatro.remoteclient.desktop.view;

public enum InputMode 
{
    Desktop,
    Native
}
