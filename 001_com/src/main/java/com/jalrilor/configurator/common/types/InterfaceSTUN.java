/*
 * Defines an abstract configurable STUN and BSTUN interface type: its property schema, its English
 * help text, and rules that switch dependent fields on and off. A static table of help strings is
 * copied into a Hashtable when the class loads, keyed by "PROPERTY.FIELD" ids. populatePropertySet
 * fills a PropertySet with grouped properties. validate reacts to one changed field by setting or
 * clearing flag 2 on related fields, then stores the set through PropertySetService. The field ids
 * built in populatePropertySet, the help keys and the strings tested in validate must match
 * exactly, spaces included.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Hashtable;
import java.util.Vector;

 /**
  * isAbstract returns true, so this type only supplies properties, help and rules to the types
  * listed by inheritsFrom.
  */
 public final  class InterfaceSTUN 
extends NsConfigurableObject 
implements InterfaceSTUNConstants

{ 
/**
 * Returned as-is by inheritsFrom, so callers get this shared array rather than a copy.
 */
private static final Class[] baseClasses = {
 InterfaceNetworkProtocol.class
};
  /**
   * Indexed as [language][entry][0 = id, 1 = text]. Each id joins a property id and a field name
   * with a dot, such as "BSTUN_ROUTE.IP_ADDRESS", the same form validate uses.
   */
  private static final String[][][] language = {
 {
  {"BSC_CHAR_SET.CHARACTER_SET","Specifies the character set for use with Bisync to be the EBCDIC or ASCII character set."},
  { "BSC_PAUSE.TIME","This value is the interval measured in tenths of a second between the start of the polling cycle." },
  { "BSC_POLL_TIMEOUT.TIME","Specifies the timeout period measured in tenths of a second of a poll or select sequence." },
  { "BSC_RETRIES.RETRIES","Specifies the number of retries to attempt before giving up." },
  { "BSC_SERVLIM.SERVLIM_COUNT","The number of cycles of the active poll list done between polls that control units in the active poll list." },
  { "BSTUN_ROUTE.SERIAL_FRAME_PROPAGATION_POLICY","all specifies that all BSTUN frames received on the interface are propagated. address specifies that only frames containing the specified address will be propagated." },
  { "BSTUN_ROUTE.FRAME_ENCAPSULATION","Specifies the encapsulation type that will be used to forward frames from a BSTUN interface to a remote BSTUN peer." },
  { "BSTUN_ROUTE.ADDRESS_NUMBER","This number is the poll address for the Bisync protocol." },
  { "BSTUN_ROUTE.IP_ADDRESS","The IP Address of the BSTUN peer." },
  { "BSTUN_ROUTE.NUMBER","A serial line to a router configured to handle BSTUN traffic." },
  { "BSTUN_ROUTE.DIRECT","Optional. This option means that the link specified is also a direct BSTUN link and not a serial connection to a BSTUN peer." },
  { "BSTUN_GROUP.GROUP_NUMBER","The number of the BSTUN group this interface belongs to." },
  { "LOCADDR_PRIORITY_LIST.LIST_NUMBER","Specifies the LU address priority list." },
  { "LOCADDR_PRIORITY_LIST.ADDRESS_NUMBER","The value of the LOCADDR parmameter on the LU macro. This value is a 1 byte address of the LU in hexadecimal." },
  { "LOCADDR_PRIORITY_LIST.QUEUE_KEYWORD","The type of the priority queue" },
  { "PRIORITY_GROUP.LIST_NUMBER","The priority list number assigned to this interface." },
  { "STUN_GROUP.GROUP_NUMBER","The number of the stun group to place this STUN enabled interface in." },
  { "STUN_ROUTE_ADDRESS_DLCI.NUMBER","The number of the data link connection identifier (DLCI)." },
  { "STUN_ROUTE_ADDRESS_DLCI.SDLC_ADDR","The serial interface's address." },
  { "STUN_ROUTE_ADDRESS_DLCI.FRAME_RELAY_PORT","The frame relay port number." },
  { "STUN_ROUTE_ADDRESS_DLCI.LOCALSAP","The local connecting SAP." },
  { "STUN_ROUTE_ADDRESS_SERIAL.ADDRESS_NUMBER","The address of this serial interface." },
  { "STUN_ROUTE_ADDRESS_SERIAL.NUMBER","The serial interface's assigned number." },
  { "STUN_ROUTE_ADDRESS_SERIAL.DIRECT","Optional. Setting this option to true causes all HDLC traffic to be forwarded on a direct STUN link." },
  { "STUN_ROUTE_ALL_INTERFACE_SERIAL.NUMBER","The number of this serial interface." },
  { "STUN_ROUTE_ALL_INTERFACE_SERIAL.DIRECT","Optional. Setting this option to true causes all HDLC traffic to be forwarded on a direct STUN link." },
  { "SDLC_VIRTUAL_MULTIDROP.SDLC_VIRTUAL_MULTIDROP","Enables SDLC broadcast to each STUN peer. Does this by allowing SDLC broadcast address FF to be replicated for each STUN peer. When this option is enabled, each end station receives the broadcast frame." },
  { "STUN_ROUTE_ALL_TCP.IP_ADDRESS","The IP address by which this STUN peer is known to the other STUN peers. It is the address of the remote STUN peer connected to the far serial link." },
  { "BSC_CONTENTION.BSC_CONTENTION","Specifies that the Bisync link connected to the serial interface is a point-to-point Bisync station." },
  { "BSC_PRIMARY.BSC_PRIMARY","Specifies that this device is acting as the primary end of the Bisync link connected to the serial interface and that attached devices are Bisync tributary stations." },
  { "BSC_SECONDARY.BSC_SECONDARY","Specifies that the device is acting as the secondary end of the Bisync link and that the attached device is the primary Bisync station." },
  { "BSC_SPEC_POLL.BSC_SPEC_POLL","Causes the use of specific polls instead of general polls on the host to router connection." },
  { "ENCAPSULATION_BSTUN.ENCAPSULATION_BSTUN","Configures BSTUN on the interface." },
  { "ENCAPSULATION_STUN.ENCAPSULATION_STUN","Configures the interface to use STUN encapsulation." },
  { "STUN_SDLC_ROLE_PRIMARY.STUN_SDLC_ROLE_PRIMARY","Make this device the primary SDLC node which will poll the secondary nodes in a defined order." },
  { "STUN_SDLC_ROLE_SECONDARY.STUN_SDLC_ROLE_SECONDARY","Make this device an SDLC secondary node which responds to polls from the primary node by transmitting outbound packets." }
 }
	};

  /**
   * Filled once by the static block below and only read afterwards; a repeated id in the table
   * would keep the later text.
   */
  private static	Hashtable _english = new Hashtable();
  /**
   * Position n receives block n of language, so this array needs at least as many entries as
   * language has blocks, or the static block throws ArrayIndexOutOfBoundsException at class load.
   */
  private static final Hashtable [] _languageHelp = {_english};
  static	{
	  	// Copies every id/text pair of each language block into the Hashtable at the same index.
	  	int num = 0;
	  	for(num=0;num<language.length;num++) {
	    	String[][] l = language[num];
	    	for(int i=0;i<l.length;i++)
	      		_languageHelp[num].put(l[i][0],l[i][1]);
	  }
	}
/**
 * Lists InterfaceNetworkProtocol as the only base class.
 */
public Class[] inheritsFrom()
{ return baseClasses; }
public String getDefaultText() { 
	return "Interface STUN"; 
}
public boolean isAbstract() { 
	return true;
}
public String getDefaultIcon() { 
	return "icons/protocol.gif"; 
}
public InterfaceSTUN() {
}
/**
 * Prints to stderr, one line per help id in this class's table, the text that a new DeviceSTUN
 * returns for that id. An id DeviceSTUN does not know prints as "null".
 */
public static final void main(String[] args)
{
  DeviceSTUN cd = new DeviceSTUN();

	int num = 0;
  	for(num=0;num<language.length;num++) {
  	String[][] l = language[num];
  	for(int i=0;i<l.length;i++)
 		 System.err.println(cd.getHelpText(0, l[i][0]));

  }
}

/**
 * The language argument is ignored and lookup always uses the English table. An unknown id returns
 * null, because Hashtable.get returns null for a missing key.
 */
public String getHelpText(int language, String id) { return (String) _languageHelp[0].get(id); }	
/**
 * Each property is a Vector of fields wrapped in NsSingleProperty (or NsMultipleProperty), tagged
 * with a group name: "BSC", "BSTUN", "Encapsulation" or "STUN". The order of addElement calls is
 * the order the properties enter ps.
 */
public void populatePropertySet(PropertySet ps){

		 Vector pf0 = new Vector();
		Vector pfv0 = new Vector();
	pfv0.addElement("ASCII");
pfv0.addElement("EBCDIC");
	// The choices are "ASCII" and "EBCDIC", with an empty string as the initial value.
	pf0.addElement(new NsChoicePropertyField("CHARACTER_SET","Character Set", pfv0,"",0));
		 ps.addElement(new NsSingleProperty("BSC_CHAR_SET","Bsc Char Set ",pf0,"BSC"));
		 Vector pf1 = new Vector();
		pf1.addElement(new NsBooleanPropertyField("BSC_CONTENTION","RIF Validate","",0));
		 ps.addElement(new NsSingleProperty("BSC_CONTENTION","Bsc Contention ",pf1,"BSC"));
		 Vector pf2 = new Vector();
		// Of the numeric fields in this method, this one and BSTUN_ROUTE, LOCADDR_PRIORITY_LIST
		// and STUN_GROUP pass small literal bounds such as 0 and 255. Most others pass
		// Long.MAX_VALUE in that position.
		pf2.addElement(new NumericField("TIME","TIME",10,true,10,0,255,0));
		 ps.addElement(new NsSingleProperty("BSC_PAUSE","Bsc Pause ",pf2,"BSC"));
		 Vector pf3 = new Vector();
		pf3.addElement(new NumericField("TIME","TIME",10,true,10,0,Long.MAX_VALUE,0));
		 ps.addElement(new NsSingleProperty("BSC_POLL_TIMEOUT","Bsc Poll Timeout ",pf3,"BSC"));
		 Vector pf4 = new Vector();
		pf4.addElement(new NsBooleanPropertyField("BSC_PRIMARY","","",0));
		 ps.addElement(new NsSingleProperty("BSC_PRIMARY","Bsc Primary ",pf4,"BSC"));
		 Vector pf5 = new Vector();
		pf5.addElement(new NumericField("RETRIES","RETRIES",10,true,5,0,Long.MAX_VALUE,0));
		 ps.addElement(new NsSingleProperty("BSC_RETRIES","Bsc Retries ",pf5,"BSC"));
		 Vector pf6 = new Vector();
		pf6.addElement(new NsBooleanPropertyField("BSC_SECONDARY","","",0));
		 ps.addElement(new NsSingleProperty("BSC_SECONDARY","Bsc Secondary ",pf6,"BSC"));
		 Vector pf7 = new Vector();
		pf7.addElement(new NumericField("SERVLIM_COUNT","SERVLIM_COUNT",10,true,3,1,50,0));
		 ps.addElement(new NsSingleProperty("BSC_SERVLIM","Bsc Servlim ",pf7,"BSC"));
		 Vector pf8 = new Vector();
		pf8.addElement(new NsBooleanPropertyField("BSC_SPEC_POLL","","",0));
		 ps.addElement(new NsSingleProperty("BSC_SPEC_POLL","Bsc Spec Poll ",pf8,"BSC"));
		 Vector pf9 = new Vector();
		pf9.addElement(new NumericField("GROUP_NUMBER","GROUP_NUMBER",10,true,0,0,Long.MAX_VALUE,0));
		 ps.addElement(new NsSingleProperty("BSTUN_GROUP","Bstun Group ",pf9,"BSTUN"));
		 Vector pf10 = new Vector();
		Vector pfv10 = new Vector();
	pfv10.addElement("all");
pfv10.addElement("address");
	// "all" and "address" must stay spelled exactly as validate tests them. Choosing "all" sets
	// flag 2 on ADDRESS_NUMBER and choosing "address" clears it.
	pf10.addElement(new NsChoicePropertyField("SERIAL_FRAME_PROPAGATION_POLICY","Propagation", pfv10,"all",0));
		// The trailing 2 is the same value that disable sets as a flag. For this field and
		// IP_ADDRESS, validate later sets or clears that flag.
		pf10.addElement(new IPAddressField("ADDRESS_NUMBER","Address Number","",2));
		Vector pfv11 = new Vector();
	pfv11.addElement("tcp");
// The leading and trailing spaces are part of the value. validate compares against " interface
// serial " exactly, so trimming it here would stop the NUMBER/IP_ADDRESS switching.
pfv11.addElement(" interface serial ");
	// With " interface serial " as the initial choice, validate would enable NUMBER and disable
	// IP_ADDRESS once it is asked about this field.
	pf10.addElement(new NsChoicePropertyField("FRAME_ENCAPSULATION","Encapsulation", pfv11," interface serial ",0));
		pf10.addElement(new IPAddressField("IP_ADDRESS","IP Address","",2));
		// The DIRECT fields here and in the STUN routes start from the text "true".
		pf10.addElement(new NsBooleanPropertyField("DIRECT","Direct","true",0));
		pf10.addElement(new NumericField("NUMBER","Number",10,false,0,0,Long.MAX_VALUE,0));
		 ps.addElement(new NsSingleProperty("BSTUN_ROUTE","Bstun Route ",pf10,"BSTUN"));
		 Vector pf12 = new Vector();
		pf12.addElement(new NsBooleanPropertyField("ENCAPSULATION_BSTUN","","",0));
		 ps.addElement(new NsSingleProperty("ENCAPSULATION_BSTUN","Encapsulation Bstun",pf12,"Encapsulation"));
		 Vector pf13 = new Vector();
		pf13.addElement(new NsBooleanPropertyField("ENCAPSULATION_STUN","","",0));
		 ps.addElement(new NsSingleProperty("ENCAPSULATION_STUN","Encapsulation Stun",pf13,"Encapsulation"));
		 Vector pf14 = new Vector();
		pf14.addElement(new NumericField("LIST_NUMBER","List Number",10,true,1,1,10,0));
		pf14.addElement(new NumericField("ADDRESS_NUMBER","Address Number",10,true,0,0,255,0));
		Vector pfv15 = new Vector();
	// These queue choices also carry surrounding spaces, but no rule in validate tests them.
	pfv15.addElement(" normal ");
pfv15.addElement(" low ");
pfv15.addElement(" medium ");
pfv15.addElement(" high ");
	pf14.addElement(new NsChoicePropertyField("QUEUE_KEYWORD","Queue Keyword", pfv15,"",0));
		// The only NsMultipleProperty in the set, so LOCADDR_PRIORITY_LIST holds repeated entries.
		// Each has LIST_NUMBER bounded 1 to 10, ADDRESS_NUMBER bounded 0 to 255, and a queue
		// choice.
		ps.addElement(new NsMultipleProperty("LOCADDR_PRIORITY_LIST","Locaddr Priority List ",pf14,0,-1,"STUN"));
		 Vector pf16 = new Vector();
		pf16.addElement(new NumericField("LIST_NUMBER","List Number",10,true,0,0,Long.MAX_VALUE,0));
		 ps.addElement(new NsSingleProperty("PRIORITY_GROUP","Priority Group ",pf16,"STUN"));
		 Vector pf17 = new Vector();
		pf17.addElement(new NsBooleanPropertyField("SDLC_VIRTUAL_MULTIDROP","","true",0));
		 ps.addElement(new NsSingleProperty("SDLC_VIRTUAL_MULTIDROP","SDLC Virtual Multidrop",pf17,"STUN"));
		 Vector pf18 = new Vector();
		pf18.addElement(new NumericField("GROUP_NUMBER","Group Number",10,true,0,0,255,0));
		 ps.addElement(new NsSingleProperty("STUN_GROUP","Stun Group ",pf18,"STUN"));
		 Vector pf19 = new Vector();
		pf19.addElement(new NsTextPropertyField("SDLC_ADDR","SDLC Address","",0));
		pf19.addElement(new NumericField("FRAME_RELAY_PORT","Frame Relay Port",10,false,0,0,Long.MAX_VALUE,0));
		pf19.addElement(new NumericField("NUMBER","Number",10,false,0,0,Long.MAX_VALUE,0));
		pf19.addElement(new NsTextPropertyField("LOCALSAP","Local Sap","",0));
		 ps.addElement(new NsSingleProperty("STUN_ROUTE_ADDRESS_DLCI","Stun Route Address DLCI ",pf19,"STUN"));
		 Vector pf20 = new Vector();
		pf20.addElement(new NumericField("ADDRESS_NUMBER","Address Number",10,true,0,0,Long.MAX_VALUE,0));
		pf20.addElement(new NumericField("NUMBER","Number",10,false,0,0,Long.MAX_VALUE,0));
		pf20.addElement(new NsBooleanPropertyField("DIRECT","Direct","true",0));
		 ps.addElement(new NsSingleProperty("STUN_ROUTE_ADDRESS_SERIAL","Stun Route Address Serial ",pf20,"STUN"));
		 Vector pf21 = new Vector();
		pf21.addElement(new NumericField("NUMBER","Number",10,true,0,0,Long.MAX_VALUE,0));
		pf21.addElement(new NsBooleanPropertyField("DIRECT","Direct","true",0));
		 ps.addElement(new NsSingleProperty("STUN_ROUTE_ALL_INTERFACE_SERIAL","Stun Route All Interface Serial ",pf21,"STUN"));
		 Vector pf22 = new Vector();
		// Unlike the other IPAddressField uses, this one is built with the three-argument
		// constructor, without a trailing number.
		pf22.addElement(new IPAddressField("IP_ADDRESS","IP_ADDRESS",""));
		 ps.addElement(new NsSingleProperty("STUN_ROUTE_ALL_TCP","Stun Route All Tcp ",pf22,"STUN"));
		 Vector pf23 = new Vector();
		pf23.addElement(new NsBooleanPropertyField("STUN_SDLC_ROLE_PRIMARY","","",0));
		 ps.addElement(new NsSingleProperty("STUN_SDLC_ROLE_PRIMARY","Stun SDLC Role Primary",pf23,"STUN"));
		 Vector pf24 = new Vector();
		pf24.addElement(new NsBooleanPropertyField("STUN_SDLC_ROLE_SECONDARY","","",0));
		 ps.addElement(new NsSingleProperty("STUN_SDLC_ROLE_SECONDARY","Stun SDLC Role Secondary",pf24,"STUN"));
		Vector v = new Vector();
	}	
/**
 * Clears flag 2 on the field id given in "PROPERTY.FIELD" form.
 */
private void enable(PropertySet ps, String id)
{
	ps.unsetFlag(id, 2L);
}
/**
 * Sets flag 2 on the field id given in "PROPERTY.FIELD" form. enable clears the same flag.
 */
private void disable(PropertySet ps, String id)
{
	ps.setFlag(id, 2L);

}
/**
 * errorMessage carries the id of the field that changed, not message text, and only two ids have
 * rules. languageId is not read. found reports whether a rule matched, but the set is stored in
 * every case.
 */
public boolean validate(String errorMessage,  int languageId, PropertySet ps, NsKey k)
{
  boolean found = false;
  // Example: policy "address" clears flag 2 on BSTUN_ROUTE.ADDRESS_NUMBER, and "all" sets it. Any
  // other value leaves the flag as it was.
  if (errorMessage.equals("BSTUN_ROUTE.SERIAL_FRAME_PROPAGATION_POLICY")) {
	  found = true;
	  if(ps.getValue("BSTUN_ROUTE.SERIAL_FRAME_PROPAGATION_POLICY").equals("all")) {
		  	disable(ps,"BSTUN_ROUTE.ADDRESS_NUMBER");
	  }
	  if(ps.getValue("BSTUN_ROUTE.SERIAL_FRAME_PROPAGATION_POLICY").equals("address")) {
		  	enable(ps,"BSTUN_ROUTE.ADDRESS_NUMBER");
	  }
  }
  // The two encapsulation choices switch opposite fields. "tcp" clears flag 2 on IP_ADDRESS and
  // sets it on NUMBER, while " interface serial " does the reverse.
  if (errorMessage.equals("BSTUN_ROUTE.FRAME_ENCAPSULATION")) {
	  found = true;
	  if(ps.getValue("BSTUN_ROUTE.FRAME_ENCAPSULATION").equals("tcp")) {
		  	enable(ps,"BSTUN_ROUTE.IP_ADDRESS");
		  	disable(ps,"BSTUN_ROUTE.NUMBER");
	  }
	  if(ps.getValue("BSTUN_ROUTE.FRAME_ENCAPSULATION").equals(" interface serial ")) {
		  	enable(ps,"BSTUN_ROUTE.NUMBER");
		  	disable(ps,"BSTUN_ROUTE.IP_ADDRESS");
	  }
  }
  // Runs whether or not a rule matched, so the current PropertySetService holds ps under key k
  // after every call, including calls for unrelated ids.
  PropertySetService.getCurrent().setPropertySet(ps,k);
  return found;
}
}
