package com.ixrolio.optivity.ncs.drivers.core.rules;

/**
  * An Assertion is an object that can answer questions about itself.
  */
public interface Assertion {
    /**
      * Answer a justification for why this assertion might be true.
      */
    public String whenValid();
    /**
      * Answer a justification for why this assertion might be false.
      */
    public String whenInvalid();
}
