/*
 * One touch event: coordinate arrays follow the order of pointerIds, and indexOfPointer maps an id
 * to that index or -1.
 */
package at.co.sytatro.touch;

public class TouchEvent
{
	protected int [] pointerIds ;
	public int pointerId;
	public float [] xs;
	public float [] ys;
	public long downTime;
	public long eventTime;
	public TouchAction action;

	public int indexOfPointer(int id)
	{
		for (int i = 0; i < pointerIds .length; i++)
		{
			if (id == pointerIds[i])
				return i;
		}
		return -1;
	}

}
