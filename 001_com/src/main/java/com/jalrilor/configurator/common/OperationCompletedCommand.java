/*
 * Command reporting that the operation with a given id finished, and whether it was canceled.
 * flatten writes the id and cancel flag under the tags operationId and iscanceled, and inflate
 * reads those same tags back. Renaming a tag in one method therefore needs the same change in the
 * other. The representation is labelled with the runtime class and holds no superclass tags.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class OperationCompletedCommand extends GenericCommand {
   private String _operationId;
   private boolean _canceled = false;

   public OperationCompletedCommand() {}

   public OperationCompletedCommand(String operationId) {
      this._operationId = operationId;
   }

   public boolean isCanceled() {
     return _canceled;
   }

   public OperationCompletedCommand(String operationId, boolean canceled) {
      this._operationId = operationId;
      this._canceled = canceled;
   }

   public String getOperationId() {
      return _operationId;
   }

   public NsTagValueRepresentation flatten() {
      NsTagValueRepresentation aTvr = new NsTagValueRepresentation(this.getClass());
      aTvr.addTag("operationId", _operationId);
      aTvr.addTag("iscanceled", _canceled);
      return aTvr;
   }

   public Serializable inflate(NsTagValueRepresentation aTvr) {
      _operationId =  aTvr.getValue("operationId");
      _canceled = aTvr.getBoolean("iscanceled");
      return this;
   }
}
