/*
 * A ButtonField subclass that clones into its own type and hands itself to the visitor's
 * apply-button method.
 */
package com.jalrilor.configurator.common;

public class ApplyButtonField extends ButtonField	{
	public ApplyButtonField()	{
		}
	public ApplyButtonField(String id, String displayText, String fieldValue, long fieldAttributes)	{
		super(id, displayText, fieldValue, fieldAttributes);
		}
	public Object   clone() {
		NsPropertyField returnField = new ApplyButtonField(getId(), getDisplayText(), getFieldValue(), getFlags());
		returnField.resetFlags(getFlags());
		return  returnField;
		}
 /**
  * Double dispatch that routes this field to visitApplyButtonField and returns that method's
  * result.
  */
 public boolean visit(PropertySetVisitor visitor, Object arg) throws Exception {
    return visitor.visitApplyButtonField(this, arg);
  }
	}
