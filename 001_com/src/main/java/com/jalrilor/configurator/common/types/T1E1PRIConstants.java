/*
 * Names every property and field of the PRI type as string constants. A bare name such as MRU
 * labels a property or a field, and a doubled name joins a property and a field with a dot, such
 * as DIAL.ENABLED for the ENABLED field inside DIAL. T1E1PRI builds its properties from the bare
 * names and matches help lookups against the dotted ones, so each dotted value is kept equal to a
 * property name, a dot and a field name as built in populatePropertySet. Interface fields are
 * implicitly public, static and final, and implementing classes read them unqualified.
 */
package com.jalrilor.configurator.common.types;

public interface T1E1PRIConstants {
          /**
           * ACCM_SEED is both the property name and the field name in T1E1PRI.
           */
          final String ACCM_SEED =
                          "ACCM_SEED";
          final String ACCM_SEED__ACCM_SEED =
                          "ACCM_SEED.ACCM_SEED";
          final String CHANNELS =
                          "CHANNELS";
          final String CHANNELS__CHANNELS =
                          "CHANNELS.CHANNELS";
          final String CONVERGENCE_TIMER =
                          "CONVERGENCE_TIMER";
          final String CONVERGENCE_TIMER__CONVERGENCE_TIMER =
                          "CONVERGENCE_TIMER.CONVERGENCE_TIMER";
          final String DIAL =
                          "DIAL";
          final String DIALLOCALPHONE =
                          "DIALLOCALPHONE";
          final String DIALLOCALPHONE__ISDN_NUMBER_PLAN =
                          "DIALLOCALPHONE.ISDN_NUMBER_PLAN";
          final String DIALLOCALPHONE__ISDN_NUMBER_TYPE =
                          "DIALLOCALPHONE.ISDN_NUMBER_TYPE";
          final String DIALLOCALPHONE__PHONE_NUMBER =
                          "DIALLOCALPHONE.PHONE_NUMBER";
          final String DIALLOCALPHONE__SPID =
                          "DIALLOCALPHONE.SPID";
          final String DIALLOCALPHONE__SUBADDRESS_EXTENSION =
                          "DIALLOCALPHONE.SUBADDRESS_EXTENSION";
          final String DIAL__ENABLED =
                          "DIAL.ENABLED";
          /**
           * ENABLED is the field inside DIAL, not a property of its own.
           */
          final String ENABLED =
                          "ENABLED";
          final String ISDN_NUMBER_PLAN =
                          "ISDN_NUMBER_PLAN";
          final String ISDN_NUMBER_TYPE =
                          "ISDN_NUMBER_TYPE";
          final String MRU =
                          "MRU";
          final String MRU_COMPLIANCE =
                          "MRU_COMPLIANCE";
          final String MRU_COMPLIANCE__MRU_COMPLIANCE =
                          "MRU_COMPLIANCE.MRU_COMPLIANCE";
          final String MRU__MRU =
                          "MRU.MRU";
          final String MTU =
                          "MTU";
          final String MTU__MTU =
                          "MTU.MTU";
          final String PHONE_NUMBER =
                          "PHONE_NUMBER";
          final String SPID =
                          "SPID";
          final String SUBADDRESS_EXTENSION =
                          "SUBADDRESS_EXTENSION";
}
