/*
 * Declares PromoDialog, a class with no fields or methods.
 */
package info.lanmelor.customview1.dialog;

public class PromoDialog {

}
