/*
 * Declares one accessor through which implementers supply Android Resources.
 */
package info.lanmelor.common;

import android.content.res.Resources;

public interface IContextClass {
    public Resources getResources();
}
