/*
 * Defines the EIGRP routing-protocol type for the configurator. populatePropertySet builds its
 * field definitions: router number, neighbors, distances, offset lists, default information,
 * default metric and metric options. getHelpText maps "PROPERTY.FIELD" keys to help strings, and
 * validate narrows the allowed interface-number range when an interface-type choice changes, then
 * hands the set back to PropertySetService on every call. migrateTags rewrites stored tag data for
 * version 1004 by passing EIGRP_OFFSET_LIST to migrateSingleToMultipleProperty, and the class
 * reports itself as abstract with DeviceIPRoutingProtocol as its one base class.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;
import com.jalrilor.util.NsTagValueRepresentation;

import java.util.Vector;

public final class DeviceEIGRP extends NsConfigurableObject implements DeviceEIGRPConstants {
  /**
   * Returned as-is by inheritsFrom, so DeviceIPRoutingProtocol is the only base class this type
   * reports.
   */
  private static final Class[] baseClasses = {
    DeviceIPRoutingProtocol.class
  };

  public Class[] inheritsFrom() {
    return baseClasses;
  }

  /**
   * A fixed label; it does not depend on any property value.
   */
  public String getDefaultText() {
    return "EIGRP";
  }

  /**
   * Appends nine properties in a fixed order: seven NsSingleProperty and two NsMultipleProperty
   * (neighbors and offset lists). The scratch variables v, c, b, n and a are reused for each
   * property, and each field becomes addressable as "PROPERTY.FIELD", the key form getHelpText and
   * validate compare against, for example EIGRP_ROUTER.EIGRP_SYSTEM_NUMBER.
   */
  public void populatePropertySet(PropertySet propertySet) {
    Vector v = null;
    NsChoicePropertyField c = null;
    NsBooleanPropertyField b = null;
    NumericField n = null;
    IPAddressField a = null;
    // A new Vector is created before each property so that fields are not appended to the list
    // already handed to the previous property.
    v = new Vector();
    // The 1 and 65535 passed here span the 16-bit autonomous system number range.
    n = new NumericField("EIGRP_SYSTEM_NUMBER", "Autonomous System Number", 10, false, 0, 1, 65535, 16);
    v.addElement(n);
    propertySet.addElement(new NsSingleProperty("EIGRP_ROUTER", "Router EIGRP System Number", v));

    v = new Vector();
    b = new NsBooleanPropertyField("DISABLED", "Disabled", "false", 0);
    v.addElement(b);
    a = new IPAddressField("IP_ADDRESS", "IP Address", "", 0);
    v.addElement(a);
    // Neighbors and offset lists are the two multiple properties, and both pass the same trailing
    // 0 and -1.
    propertySet.addElement(new NsMultipleProperty("EIGRP_NEIGHBOR", "EIGRP Neighbor", v, 0, -1));

    v = new Vector();
    // Unlike the neighbor and router entries, this DISABLED field starts as "true".
    b = new NsBooleanPropertyField("DISABLED", "Disabled", "true", 0);
    v.addElement(b);
    // The defaults 90 and 170 are the usual EIGRP internal and external administrative distances.
    n = new NumericField("INTERNAL_DISTANCE", "Internal Distance", 10, true, 90, 1, 255, 0);
    v.addElement(n);
    n = new NumericField("EXTERNAL_DISTANCE", "External Distance", 10, true, 170, 1, 255, 0);
    v.addElement(n);
    propertySet.addElement(new NsSingleProperty("EIGRP_DISTANCE", "Distance EIGRP", v));

    v = new Vector();
    b = new NsBooleanPropertyField("DISABLED", "Disabled", "false", 0);
    v.addElement(b);
    // This access-list field passes 1 and 199, while the one under default information passes 1
    // and 99.
    n = new NumericField("ACCESS_LIST", "Access List Number", 10, false, 0, 1, 199, 0);
    v.addElement(n);
    Vector metricsDirections = new Vector();
    metricsDirections.addElement("Incoming");
    metricsDirections.addElement("Outgoing");
    c = new NsChoicePropertyField(
            "METRICS_DIRECTION",
            "Metrics Direction",
            metricsDirections,
            "Incoming");
    v.addElement(c);
    n = new NumericField("OFFSET", "Offset", 10, true, 0, 0, 16, 0);
    v.addElement(n);
    // These four strings are the exact literals validate compares INTERFACE_TYPE against. Renaming
    // one here means validate no longer sets a range for that type.
    Vector interfaceTypes = new Vector();
    interfaceTypes.addElement("Ethernet");
    interfaceTypes.addElement("Loopback");
    interfaceTypes.addElement("Serial");
    interfaceTypes.addElement("Null");
    c = new NsChoicePropertyField(
            "INTERFACE_TYPE",
            "Interface Type",
            interfaceTypes,
            "Ethernet");
    v.addElement(c);
    // The 0 and 1 given here match what validate sets for Ethernet, the default interface type, so
    // the initial range agrees with the default choice.
    n = new NumericField("INTERFACE_NUMBER", "Interface Number", 10, true, 0, 0, 1, 0);
    v.addElement(n);
    propertySet.addElement(new NsMultipleProperty("EIGRP_OFFSET_LIST", "EIGRP Offset List", v, 0, -1));

    // The same string instance is passed as the fourth argument to both the default-information
    // and the default-metric properties.
    String defaultName = new String("Default");

    v = new Vector();
    b = new NsBooleanPropertyField("DISABLED", "Disabled", "false", 0);
    v.addElement(b);
    b = new NsBooleanPropertyField("ALLOWED", "Allowed", "false", 0);
    v.addElement(b);
    Vector directions = new Vector();
    directions.addElement("Incoming");
    directions.addElement("Outgoing");
    c = new NsChoicePropertyField(
            "DIRECTION", "Direction", directions, "Incoming");
    v.addElement(c);
    n = new NumericField("ACCESS_LIST", "Access List", 10, false, 0, 1, 99, 0);
    v.addElement(n);
    propertySet.addElement(new NsSingleProperty(
            "EIGRP_DEFAULT_INFORMATION",
            "Default Information",
            v,
            defaultName));

    v = new Vector();
    // 4294967295L is 2^32 - 1, the largest unsigned 32-bit value. It needs the long suffix because
    // it exceeds the int range.
    n = new NumericField("BANDWIDTH", "Bandwidth", 10, false, 0, 1, 4294967295L, 16);
    v.addElement(n);
    n = new NumericField("DELAY", "Delay", 10, false, 0, 0, 4294967295L, 16);
    v.addElement(n);
    n = new NumericField("RELIABILITY", "Reliability", 10, false, 0, 0, 255, 16);
    v.addElement(n);
    n = new NumericField("LOADING", "Loading", 10, false, 0, 0, 255, 16);
    v.addElement(n);
    n = new NumericField("MTU", "mtu metric", 10, false, 0, 1, 4294967295L, 16);
    v.addElement(n);
    propertySet.addElement(new NsSingleProperty(
            "EIGRP_DEFAULT_METRIC",
            "Default Metric",
            v,
            defaultName));

    // Shared as the fourth argument by the max-hops, holddown and metric-weights properties.
    String metricName = new String("Metric");

    v = new Vector();
    b = new NsBooleanPropertyField("DISABLED", "Disabled", "true", 0);
    v.addElement(b);
    n = new NumericField("MAX_HOPS", "Maximum Hops", 10, true, 100, 0, 255, 0);
    v.addElement(n);
    propertySet.addElement(new NsSingleProperty(
            "EIGRP_METRIC_MAX_HOPS",
            "EIGRP Maximum Hops",
            v,
            metricName));

    // Holddown passes one boolean field directly instead of a Vector, using a different
    // NsSingleProperty constructor from the other properties.
    propertySet.addElement(new NsSingleProperty(
            "EIGRP_METRIC_HOLDDOWN",
            "EIGRP Metric Holddown",
            new NsBooleanPropertyField("ENABLED", "Enabled", "true", 0),
            metricName));

    v = new Vector();
    b = new NsBooleanPropertyField("DISABLED", "Disabled", "true", 0);
    v.addElement(b);
    n = new NumericField("TOS", "Type of Service", 10, true, 0, 0, 1, 0);
    v.addElement(n);
    // K1 and K3 default to 1 and K2, K4 and K5 to 0, the standard EIGRP metric weights.
    n = new NumericField("K1", "Constant K1", 10, true, 1, 0, 4294967295L, 0);
    v.addElement(n);
    n = new NumericField("K2", "Constant K2", 10, true, 0, 0, 4294967295L, 0);
    v.addElement(n);
    n = new NumericField("K3", "Constant K3", 10, true, 1, 0, 4294967295L, 0);
    v.addElement(n);
    n = new NumericField("K4", "Constant K4", 10, true, 0, 0, 4294967295L, 0);
    v.addElement(n);
    n = new NumericField("K5", "Constant K5", 10, true, 0, 0, 4294967295L, 0);
    v.addElement(n);
    propertySet.addElement(new NsSingleProperty(
            "EIGRP_METRIC_WEIGHTS",
            "Metric Weights",
            v,
            metricName));
  }

  /**
   * Always true, whatever state the object holds.
   */
  public boolean isAbstract() {
    return true;
  }

  /**
   * Resolves help by a linear chain of exact, case-sensitive string comparisons on propName;
   * itemNumber is never read. Some keys answer with an empty string, and a null propName throws
   * NullPointerException at the first equals call. The keys include names not built in
   * populatePropertySet, such as REDISTRIBUTE.* and EIGRP_TIMERS_BASIC.*.
   */
  public String getHelpText(int itemNumber, String propName) {
    if (propName.equals("EIGRP_DEFAULT_INFORMATION.ACCESS_LIST")) {
      return "Number of an access list to validate routes against.";
    } else if (propName.equals("EIGRP_DEFAULT_INFORMATION.ALLOWED")) {
      return "To allow the Enhanced IGRP candidate information in outbound updates.";
    } else if (propName.equals("EIGRP_DEFAULT_INFORMATION.DIRECTION")) {
      return "Incoming - Allows IGRP or EIGRP exterior or default routes"
          + " to be received by an IGRP process.  Outgoing - Allows IGRP or Enhanced IGRP exterior"
          + " routes to be advertised in updates.";
    } else if (propName.equals("EIGRP_DEFAULT_INFORMATION.DISABLED")) {
      return "To suppress the Enhanced IGRP candidate information in outbound updates.";
    } else if (propName.equals("EIGRP_DEFAULT_INFORMATION.NAME")) {
      return "Name of an access list to validate routes against.";
    } else if (propName.equals("EIGRP_DEFAULT_METRIC.BANDWIDTH")) {
      return "The minimum bandwidth of the route in kilobits per second.";
    } else if (propName.equals("EIGRP_DEFAULT_METRIC.DELAY")) {
      return "Route delay in tens of microseconds.";
    } else if (propName.equals("EIGRP_DEFAULT_METRIC.LOADING")) {
      return "Effective bandwidth of the route. 0 indicates no bandwidth and"
          + " 255 indicates 100% of the bandwidth.";
    } else if (propName.equals("EIGRP_DEFAULT_METRIC.MTU")) {
      return "Minimum maximum transmission unit size of the route.";
    } else if (propName.equals("EIGRP_DEFAULT_METRIC.RELIABILITY")) {
      return "Likelihood of successful packet transmission. 0 indicates no reliability and"
          + " 255 indicates 100% reliability.";
    } else if (propName.equals("EIGRP_DISTANCE.DISABLED")) {
      return "To disable the use of two administrative distances---internal and external---"
          + "that could be a better route to a node.";
    } else if (propName.equals("EIGRP_DISTANCE.EXTERNAL_DISTANCE")) {
      return "Administrative distance for EIGRP external routes.";
    } else if (propName.equals("EIGRP_DISTANCE.INTERNAL_DISTANCE")) {
      return "Administrative distance for EIGRP internal routes.";
    } else if (propName.equals("EIGRP_METRIC_HOLDDOWN.ENABLED")) {
      return "Enables suppression of new IGRP routing information for a certain period of time.";
    } else if (propName.equals("EIGRP_METRIC_MAX_HOPS.DISABLED")) {
      return "Disables the maximum hop count a route is advertised or unreachable.";
    } else if (propName.equals("EIGRP_METRIC_MAX_HOPS.MAX_HOPS")) {
      return "Maximum hop count before a route is advertised as unreachable.";
    } else if (propName.equals("EIGRP_METRIC_WEIGHTS.DISABLED")) {
      return "Disables the ability of tuning of the EIGRP metric calculations.";
    } else if (propName.equals("EIGRP_METRIC_WEIGHTS.K1")) {
      return "Constant that convert an EIGRP metric vector into a scalar quantity.";
    } else if (propName.equals("EIGRP_METRIC_WEIGHTS.K2")) {
      return "Constant that convert an EIGRP metric vector into a scalar quantity.";
    } else if (propName.equals("EIGRP_METRIC_WEIGHTS.K3")) {
      return "Constant that convert an EIGRP metric vector into a scalar quantity.";
    } else if (propName.equals("EIGRP_METRIC_WEIGHTS.K4")) {
      return "Constant that convert an EIGRP metric vector into a scalar quantity.";
    } else if (propName.equals("EIGRP_METRIC_WEIGHTS.K5")) {
      return "Constant that convert an EIGRP metric vector into a scalar quantity.";
    } else if (propName.equals("EIGRP_METRIC_WEIGHTS.TOS")) {
      return "Type of service.";
    } else if (propName.equals("EIGRP_NEIGHBOR.DISABLED")) {
      // An empty string rather than null, so callers can tell "known key, no text" from an
      // unmatched key.
      return "";
    } else if (propName.equals("EIGRP_NEIGHBOR.IP_ADDRESS")) {
      return "IP address of a peer router with which routing information will be exchanged.";
    } else if (propName.equals("EIGRP_OFFSET_LIST.ACCESS_LIST")) {
      return "Access list number to be applied.";
    } else if (propName.equals("EIGRP_OFFSET_LIST.DISABLED")) {
      return "To disable an offset to incoming and outgoing metrics to routes learned via EIGRP.";
    } else if (propName.equals("EIGRP_OFFSET_LIST.INTERFACE_NUMBER")) {
      return "Number of the interface to which the access list is being applied.";
    } else if (propName.equals("EIGRP_OFFSET_LIST.INTERFACE_TYPE")) {
      return "Type of the interface to which the access list is being applied.";
    } else if (propName.equals("EIGRP_OFFSET_LIST.METRICS_DIRECTION")) {
      return "Incoming - Applies the access list to incoming metrics.  Outgoing - Applies the"
          + " access list to outgoing metrics.";
    } else if (propName.equals("EIGRP_OFFSET_LIST.NAME")) {
      return "Access list name to be applied.";
    } else if (propName.equals("EIGRP_OFFSET_LIST.OFFSET")) {
      return "Offset to be applied to metrics for networks matching the access list.";
    } else if (propName.equals("EIGRP_PASSIVE_INTERFACE.INTERFACE_NUMBER")) {
      return "";
    } else if (propName.equals("EIGRP_PASSIVE_INTERFACE.INTERFACE_TYPE")) {
      return "";
    } else if (propName.equals("EIGRP_ROUTER.EIGRP_SYSTEM_NUMBER")) {
      return "The number of a process that identifies the routes to the other Enhanced IGRP"
          + " routers.";
    } else if (propName.equals("EIGRP_ROUTER.ENABLED")) {
      return "Enables configuration of the Enhanced IGRP routing process";
    } else if (propName.equals("EIGRP_TIMERS_BASIC.FLUSH")) {
      return "Amount of time in seconds that must pass before the route is removed from the"
          + " routing table.";
    } else if (propName.equals("EIGRP_TIMERS_BASIC.HOLDDOWN")) {
      return "Interval in seconds during which routing information regarding better paths is"
          + " suppressed.";
    } else if (propName.equals("EIGRP_TIMERS_BASIC.INVALID")) {
      return "Interval of time in seconds after which a route is declared invalid.";
    } else if (propName.equals("EIGRP_TIMERS_BASIC.UPDATE")) {
      return "Rate in seconds at which updates are sent.";
    } else if (propName.equals("REDISTRIBUTE.EIGRP_BANDWIDTH")) {
      return "IGRP bandwidth metric in kilobits per second.";
    } else if (propName.equals("REDISTRIBUTE.EIGRP_DELAY_METRIC")) {
      return "IGRP delay metric, in 10 microsecond units.";
    } else if (propName.equals("REDISTRIBUTE.EIGRP_EFFECTIVE_BANDWIDTH_METRIC")) {
      return "IGRP Effective bandwidth metric (Loading) where 255 is 100% loaded.";
    } else if (propName.equals("REDISTRIBUTE.EIGRP_MTU")) {
      return "IGRP MTU of the path.";
    } else if (propName.equals("REDISTRIBUTE.EIGRP_RELIABILITY_METRIC")) {
      return "IGRP reliability metric where 255 is 100% reliable.";
    }
    // Reached only when no key matched.
    return null;
  }

  /**
   * Returns true only when propName is one of the two INTERFACE_TYPE keys, and false for any other
   * name. Either way the property set is pushed to PropertySetService before returning.
   */
  public boolean validate(String propName, int itemNumber, PropertySet ps, NsKey key) {
    String value;
    boolean validated = false;
    // Example: if item 2 of the offset list is set to "Loopback", item 2's INTERFACE_NUMBER gets 0
    // to Integer.MAX_VALUE. If it is "Null", the range becomes 0 to 0, so 0 is the only number
    // allowed.
    if (propName.equals("EIGRP_OFFSET_LIST.INTERFACE_TYPE")) {
      validated = true;
      // Each branch calls getValue again. value is assigned but only used for the comparison, and
      // a type other than the four literals leaves the current range unchanged.
      if ((value = ps.getValue("EIGRP_OFFSET_LIST.INTERFACE_TYPE", itemNumber)).equals("Ethernet")) {
        ps.setMinMax("EIGRP_OFFSET_LIST.INTERFACE_NUMBER", itemNumber, 0, 1);
      } else if ((value = ps.getValue("EIGRP_OFFSET_LIST.INTERFACE_TYPE", itemNumber))
          .equals("Loopback")) {
        ps.setMinMax("EIGRP_OFFSET_LIST.INTERFACE_NUMBER", itemNumber, 0, Integer.MAX_VALUE);
      } else if ((value = ps.getValue("EIGRP_OFFSET_LIST.INTERFACE_TYPE", itemNumber))
          .equals("Serial")) {
        ps.setMinMax("EIGRP_OFFSET_LIST.INTERFACE_NUMBER", itemNumber, 0, 1);
      } else if ((value = ps.getValue("EIGRP_OFFSET_LIST.INTERFACE_TYPE", itemNumber))
          .equals("Null")) {
        ps.setMinMax("EIGRP_OFFSET_LIST.INTERFACE_NUMBER", itemNumber, 0, 0);
      }
      // Set after the branches, so the flag is applied even when no type literal matched.
      ps.setFlag("EIGRP_OFFSET_LIST.INTERFACE_NUMBER", itemNumber, 32);
    } else if (propName.equals("EIGRP_PASSIVE_INTERFACE.INTERFACE_TYPE")) {
      validated = true;
      if ((value = ps.getValue("EIGRP_PASSIVE_INTERFACE.INTERFACE_TYPE"))
          .equals("Ethernet")) {
        ps.setMinMax("EIGRP_PASSIVE_INTERFACE.INTERFACE_NUMBER", 0, 1);
      } else if ((value = ps.getValue("EIGRP_PASSIVE_INTERFACE.INTERFACE_TYPE"))
          .equals("Loopback")) {
        ps.setMinMax("EIGRP_PASSIVE_INTERFACE.INTERFACE_NUMBER", 0, Integer.MAX_VALUE);
      } else if ((value = ps.getValue("EIGRP_PASSIVE_INTERFACE.INTERFACE_TYPE"))
          .equals("Serial")) {
        ps.setMinMax("EIGRP_PASSIVE_INTERFACE.INTERFACE_NUMBER", 0, 1);
      } else if ((value = ps.getValue("EIGRP_PASSIVE_INTERFACE.INTERFACE_TYPE"))
          .equals("Null")) {
        ps.setMinMax("EIGRP_PASSIVE_INTERFACE.INTERFACE_NUMBER", 0, 0);
      }
      // Mirrors the offset-list flag step but without an item number.
      ps.setFlag("EIGRP_PASSIVE_INTERFACE.INTERFACE_NUMBER", 32);
    }

    // Runs for every propName, including names neither branch handles, so the service always
    // receives ps with any range changes made above.
    PropertySetService.getCurrent().setPropertySet(ps, key);

    return validated;
  }

  /**
   * Delegates to the superclass first, so base-class migration is applied to h before the
   * EIGRP-specific step.
   */
  public void migrateTags(NsTagValueRepresentation h, int newVersion) {
    super.migrateTags(h, newVersion);
    NsTagValueRepresentation deflatedTVR;
    PropertySet ps;
    switch (newVersion) {
      // Only version 1004 has a step here; any other newVersion leaves h as the superclass left
      // it.
      case 1004:
        ps = null;
        // If there is no "propertySet" subtag, ps stays null and nothing is written back.
        if ((deflatedTVR = h.getSubTag("propertySet")) != null)
          ps = ((PropertySet) deflatedTVR.inflate());
        if (ps != null) {
          ps.migrateSingleToMultipleProperty("EIGRP_OFFSET_LIST");
          // Replaces the stored tag with the flattened, migrated set under the same "propertySet"
          // name, so later reads inflate the migrated form.
          h.addTag("propertySet", ps.flatten());
        }
        break;
    }
  }
}
