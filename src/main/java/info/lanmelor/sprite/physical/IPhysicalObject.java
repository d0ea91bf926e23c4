/*
 * Lets an object's orientation be read and replaced as a Pointf.
 */
package info.lanmelor.sprite.physical;

import info.lanmelor.common.Pointf;

public interface IPhysicalObject {
	public Pointf GetOrientation();
	public void SetOrientation(Pointf ptfOrient);
}
