/*
 * Defines the configurable RSRB settings of a device as a PropertySet and keeps flag bits on those
 * settings consistent. populatePropertySet builds the single and multi-row properties, each placed
 * in a display group: direct, TCP and FST peers, LSAP and NetBIOS output lists, priority lists and
 * tuning. getHelpText maps "PROPERTY.FIELD" paths to help strings. validate reacts to edits of a
 * few toggle and interface-name fields by setting or clearing flag bits on dependent fields, then
 * stores the set through PropertySetService. migrateTags upgrades a serialized set saved at
 * version 1004. The dotted paths used by all four methods must match the IDs created in
 * populatePropertySet.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.IPXAddressField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;
import com.jalrilor.util.NsTagValueRepresentation;

import java.util.Vector;

/**
 * Configurable RSRB settings object. Its only base is DeviceNetworkProtocol.
 */
public final class DeviceRSRB extends NsConfigurableObject implements DeviceRSRBConstants
{
   /**
    * The same array instance is returned by every inheritsFrom call, so changing its contents
    * would change the base list for all callers.
    */
   private static final Class[] baseClasses = {DeviceNetworkProtocol.class};

   public Class[] inheritsFrom()
   {
      return baseClasses;
   }

   /**
    * Always true, whatever the object's state.
    */
   public boolean isAbstract()
   {
      return true;
   }

   public String getDefaultText()
   {
      return "RSRB";
   }

   /**
    * Help text is found by comparing fieldID against each "PROPERTY.FIELD" path in turn, and the
    * first match returns. The type argument is never read. fieldID must be non-null, because
    * equals is called on it.
    */
   public String getHelpText(int type, String fieldID)
   {
      if(fieldID.equals("COS_ENABLE.ENABLED"))
         return "Enables class of service.";
      if(fieldID.equals("FST_LSAP_OUTPUT_LIST.IP_ADDRESS"))
         return "The IP address of the remote peer.";
      if(fieldID.equals("FST_LSAP_OUTPUT_LIST.LIST_NUMBER"))
         return "The list number specifies the number of the access list.";
      if(fieldID.equals("FST_LSAP_OUTPUT_LIST.RING_GROUP"))
         return "The ring number specifies the virtual ring number of the remote peer.";
      if(fieldID.equals("FST_NETBIOS_OUTPUT_LIST.HOST_NAME"))
         return "The host name is the name of a NetBIOS host.";
      if(fieldID.equals("FST_NETBIOS_OUTPUT_LIST.IP_ADDRESS"))
         return "The IP address of the remote peer.";
      if(fieldID.equals("FST_NETBIOS_OUTPUT_LIST.NETBIOS_NAME"))
         return "The NetBIOS name is the name of a NetBIOS access filter.";
      if(fieldID.equals("FST_NETBIOS_OUTPUT_LIST.RING_GROUP"))
         return "The ring number specifies the virtual ring number of the remote peer.";
      if(fieldID.equals("FST_PEERNAME.ENABLED"))
         return "Enables setting up a Fast-Sequenced Transport (FST) peer name.";
      if(fieldID.equals("FST_PEERNAME.IP_ADDRESS"))
         return "The IP address to assign to the local router.";
      if(fieldID.equals("INTERFACE_LSAP_OUTPUT_LIST.INTERFACE_NAME"))
         return "The interface name on the remote peer.";
      if(fieldID.equals("INTERFACE_LSAP_OUTPUT_LIST.LIST_NUMBER"))
         return "The list number specifies the number of the access list.";
      if(fieldID.equals("INTERFACE_LSAP_OUTPUT_LIST.RING_GROUP"))
         return "The ring number specifies the virtual ring number of the remote peer.";
      if(fieldID.equals("INTERFACE_NETBIOS_OUTPUT_LIST.HOST_NAME"))
         return "The host name is the name of a NetBIOS host.";
      if(fieldID.equals("INTERFACE_NETBIOS_OUTPUT_LIST.INTERFACE_NAME"))
         return "The interface name on the remote peer.";
      if(fieldID.equals("INTERFACE_NETBIOS_OUTPUT_LIST.NETBIOS_NAME"))
         return "The NetBIOS name is the name of a NetBIOS access filter.";
      if(fieldID.equals("INTERFACE_NETBIOS_OUTPUT_LIST.RING_GROUP"))
         return "The ring number specifies the virtual ring number of the remote peer.";
      if(fieldID.equals("LARGEST_FRAME.LF_SIZE"))
         return "The maximum frame size that will be sent to the specified ring group.";
      if(fieldID.equals("LARGEST_FRAME.RING_GROUP"))
         return "The ring number specifies the virtual ring number of the remote peer.";
      if(fieldID.equals("LOCADDR_PRIORITY_LIST.ADDRESS_NUMBER"))
         return "The address number specifies the one byte address of the logical unit.";
      if(fieldID.equals("LOCADDR_PRIORITY_LIST.DMAC"))
         return "The destination MAC address.";
      if(fieldID.equals("LOCADDR_PRIORITY_LIST.DSAP"))
         return "The destination service access point address.";
      if(fieldID.equals("LOCADDR_PRIORITY_LIST.LIST_NUMBER"))
         return "The list number specifies the logical unit address priority list.";
      if(fieldID.equals("LOCADDR_PRIORITY_LIST.PRIORITY"))
         return "The keyword specifies that the name of the queue is normal, high, medium, or low.";
      if(fieldID.equals("LOCADDR_PRIORITY_LIST.SMAC"))
         return "The source MAC address.";
      if(fieldID.equals("LOCADDR_PRIORITY_LIST.SSAP"))
         return "The source service access point address.";
      if(fieldID.equals("PASSTHROUGH.RING_GROUP"))
         return "The ring number specifies either the start ring or destination ring of the two IBM end machines for which the passthrough feature is to be configured.";
      if(fieldID.equals("PRIORITY_LIST.LIST_NUMBER"))
         return "The list number specifies the logical unit address priority list.";
      if(fieldID.equals("PRIORITY_LIST.PRIORITY"))
         return "The name of the priority queue to use. The name is specified in Local Address Priority List.";
      if(fieldID.equals("PRIORITY_LIST.PROTOCOL"))
         return "The name of the protocol that the list is based upon. In most cases this is ip";
      if(fieldID.equals("REMOTE_PEER_FST.IP_ADDRESS"))
         return "The IP address of the remote peer with which the router will communicate.";
      if(fieldID.equals("REMOTE_PEER_FST.LF_SIZE"))
         return "Maximum frame size that will be sent to this remote peer. (Optional)";
      if(fieldID.equals("REMOTE_PEER_FST.RING_GROUP"))
         return "The number of the ring group by which the server is accessible remotely.";
      if(fieldID.equals("REMOTE_PEER_FTCP.IP_ADDRESS"))
         return "The IP address of the remote peer with which the router will communicate.";
      if(fieldID.equals("REMOTE_PEER_FTCP.LF_SIZE"))
         return "Maximum frame size that will be sent to this remote peer. (Optional)";
      if(fieldID.equals("REMOTE_PEER_FTCP.LOCAL_ACK"))
         return "Enables local acknowledgment of LLC2 sessions going to this remote peer. ";
      if(fieldID.equals("REMOTE_PEER_FTCP.RING_GROUP"))
         return "The number of the ring group by which the server is accessible remotely.";
      if(fieldID.equals("REMOTE_PEER_FTCP.WINDOW_SIZE"))
         return "The TCP receive window size in bytes. (Optional)";
      if(fieldID.equals("REMOTE_PEER_INTERFACE.INTERFACE_NAME"))
         return "The name of the interface over which to send the bridged traffic.";
      if(fieldID.equals("REMOTE_PEER_INTERFACE.LF_SIZE"))
         return "Maximum frame size that will be sent to this remote peer. (Optional)";
      if(fieldID.equals("REMOTE_PEER_INTERFACE.MAC_ADDRESS"))
         return "The MAC address for the interface on the other side of the virtual ring. (Optional)";
      if(fieldID.equals("REMOTE_PEER_INTERFACE.RING_GROUP"))
         return "The number of the ring group by which the server is accessible remotely.";
      if(fieldID.equals("REMOTE_PEER_TCP.IP_ADDRESS"))
         return "The IP address of the remote peer with which the router will communicate.";
      if(fieldID.equals("REMOTE_PEER_TCP.LF_SIZE"))
         return "Maximum frame size that will be sent to this remote peer. (Optional)";
      if(fieldID.equals("REMOTE_PEER_TCP.LOCAL_ACK"))
         return "Enables local acknowledgment of LLC2 sessions going to this remote peer. ";
      if(fieldID.equals("REMOTE_PEER_TCP.PRIORITY"))
         return "Enables prioritization over a TCP network.";
      if(fieldID.equals("REMOTE_PEER_TCP.RING_GROUP"))
         return "The number of the ring group by which the server is accessible remotely.";
      if(fieldID.equals("REMOTE_PEER_TCP.WINDOW_SIZE"))
         return "The TCP receive window size in bytes. (Optional)";
      if(fieldID.equals("SAP_PRIORITY_LIST.DMAC"))
         return "The destination MAC address.";
      if(fieldID.equals("SAP_PRIORITY_LIST.DSAP"))
         return "The destination service access point address.";
      if(fieldID.equals("SAP_PRIORITY_LIST.LIST_NUMBER"))
         return "The list number is a number between 1 and 10 that identifies the priority list.";
      if(fieldID.equals("SAP_PRIORITY_LIST.QUEUE_KEYWORD"))
         return "The queue keyword is a priority queue name or a remote source-route bridge TCP port name.";
      if(fieldID.equals("SAP_PRIORITY_LIST.SMAC"))
         return "The source MAC address.";
      if(fieldID.equals("SAP_PRIORITY_LIST.SSAP"))
         return "The source service access point address.";
      if(fieldID.equals("SOURCE_BRIDGE_RG.RING_GROUP"))
         return "A ring group that can be accessed by interfaces on this router.";
      if(fieldID.equals("TCP_LSAP_OUTPUT_LIST.IP_ADDRESS"))
         return "The IP address of the remote peer.";
      if(fieldID.equals("TCP_LSAP_OUTPUT_LIST.LIST_NUMBER"))
         return "The list number specifies the number of the access list.";
      if(fieldID.equals("TCP_LSAP_OUTPUT_LIST.RING_GROUP"))
         return "The ring number specifies the virtual ring number of the remote peer.";
      if(fieldID.equals("TCP_MAX_QUEUE.ENABLED"))
         return "Modify the size of the backup queue.";
      if(fieldID.equals("TCP_MAX_QUEUE.QUEUE_MAX"))
         return "The queue max is the number of packets to hold in any single outgoing TCP queue.";
      if(fieldID.equals("TCP_NETBIOS_OUTPUT_LIST.HOST_NAME"))
         return "The host name is the name of a NetBIOS host.";
      if(fieldID.equals("TCP_NETBIOS_OUTPUT_LIST.IP_ADDRESS"))
         return "The IP address of the remote peer.";
      if(fieldID.equals("TCP_NETBIOS_OUTPUT_LIST.NETBIOS_NAME"))
         return "The NetBIOS name is the name of a NetBIOS access filter.";
      if(fieldID.equals("TCP_NETBIOS_OUTPUT_LIST.RING_GROUP"))
         return "The ring number specifies the virtual ring number of the remote peer.";
      // Any path not listed, including a property ID without a field suffix, falls through to
      // null.
      return null;
   }

   /**
    * Adds the properties to data in the order written. Each property gets a field set, is added,
    * and then some of its fields have bit 4 (1L<<4) cleared. migrateTags repeats the same clearing
    * for sets saved earlier, so a change to these flag calls should be mirrored there.
    */
   public void populatePropertySet(PropertySet data)
   {

      // fieldSet is rebound to a fresh Vector before each property is built, so fields never carry
      // over from one property to the next.
      Vector fieldSet=new Vector();

      // Every RING_GROUP field in this class is built with the same argument pattern, with 1L and
      // 4095L in the bound positions.
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));
      data.addElement(new NsMultipleProperty("SOURCE_BRIDGE_RG","Source Bridge Ring Group",fieldSet,0,-1));

      // The capacity of 10 matches the ten entries added below. This single Vector instance is
      // shared by every LF_SIZE field and by LARGEST_FRAME.
      Vector lfSizeChoices=new Vector(10);
      // The empty first entry is the value the LF_SIZE fields name as their default, so a new row
      // starts with no frame size chosen.
      lfSizeChoices.addElement("");
      lfSizeChoices.addElement("516");
      lfSizeChoices.addElement("1470");
      lfSizeChoices.addElement("1500");
      lfSizeChoices.addElement("2502");
      lfSizeChoices.addElement("4472");
      lfSizeChoices.addElement("8144");
      lfSizeChoices.addElement("11407");
      lfSizeChoices.addElement("11454");
      lfSizeChoices.addElement("17800");

   // Group names passed as the last constructor argument. Properties given the same string are
   // grouped together, for example the TCP, FTCP, passthrough and TCP output-list properties all
   // use tcpPeerGroup.
   String directPeerGroup="Direct Interface Configuration";
   String tcpPeerGroup="TCP Configuration";
   String fstPeerGroup="FST Configuration";

      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));
      fieldSet.addElement(new NsTextPropertyField("INTERFACE_NAME","Interface Name","",0L));
      fieldSet.addElement(new NsTextPropertyField("MAC_ADDRESS","MAC Address","",0L));
      fieldSet.addElement(new NsChoicePropertyField("LF_SIZE","Largest Frame",lfSizeChoices,""));

      // 0 and -1 are passed identically to every NsMultipleProperty here. Only the ID, label,
      // fields and group differ between the multi-row properties.
      NsProperty prop=new NsMultipleProperty("REMOTE_PEER_INTERFACE","Direct Remote Peer",fieldSet,0,-1,directPeerGroup);

      data.addElement(prop);

      // unsetFlag is called after addElement so that the dotted path names a property already
      // present in data. Only the ring group and interface name are cleared; MAC_ADDRESS and
      // LF_SIZE keep their constructed flags.
      data.unsetFlag("REMOTE_PEER_INTERFACE.RING_GROUP",1L<<4);
      data.unsetFlag("REMOTE_PEER_INTERFACE.INTERFACE_NAME",1L<<4);

      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));
      fieldSet.addElement(new IPAddressField("IP_ADDRESS","IP Address","",0L));
      fieldSet.addElement(new NsChoicePropertyField("LF_SIZE","Largest Frame",lfSizeChoices,""));

      prop=new NsMultipleProperty("REMOTE_PEER_FST","FST Remote Peer",fieldSet,0,-1,fstPeerGroup);

      data.addElement(prop);

      data.unsetFlag("REMOTE_PEER_FST.RING_GROUP",1L<<4);
      data.unsetFlag("REMOTE_PEER_FST.IP_ADDRESS",1L<<4);

      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));
      fieldSet.addElement(new IPAddressField("IP_ADDRESS","IP Address","",0L));
      fieldSet.addElement(new NsChoicePropertyField("LF_SIZE","Largest Frame",lfSizeChoices,""));
      // 10L*1024L evaluates to 10240, so this field's argument list runs from 10240 to 65535.
      fieldSet.addElement(new NumericField("WINDOW_SIZE","TCP Receive Window",10,false,0L,10L*1024L,65535L,0L));
      fieldSet.addElement(new NsBooleanPropertyField("LOCAL_ACK","Local Ack","false",0L));
      // PRIORITY is created with bit 1 (value 2) set, which fits LOCAL_ACK's default of "false".
      // validate clears that bit on the same row when LOCAL_ACK becomes "true" and sets it again
      // otherwise.
      fieldSet.addElement(new NsBooleanPropertyField("PRIORITY","Priority","false",1L<<1));

      prop=new NsMultipleProperty("REMOTE_PEER_TCP","TCP Remote Peer",fieldSet,0,-1,tcpPeerGroup);

      data.addElement(prop);

      data.unsetFlag("REMOTE_PEER_TCP.RING_GROUP",1L<<4);
      data.unsetFlag("REMOTE_PEER_TCP.IP_ADDRESS",1L<<4);

      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));
      fieldSet.addElement(new IPAddressField("IP_ADDRESS","IP Address","",0L));
      fieldSet.addElement(new NsChoicePropertyField("LF_SIZE","Largest Frame",lfSizeChoices,""));
      fieldSet.addElement(new NumericField("WINDOW_SIZE","TCP Receive Window",10,false,0L,10L*1024L,65535L,0L));
      fieldSet.addElement(new NsBooleanPropertyField("LOCAL_ACK","Local Ack","false",0L));

      prop=new NsMultipleProperty("REMOTE_PEER_FTCP","FTCP Remote Peer",fieldSet,0,-1,tcpPeerGroup);

      data.addElement(prop);

      data.unsetFlag("REMOTE_PEER_FTCP.RING_GROUP",1L<<4);
      data.unsetFlag("REMOTE_PEER_FTCP.IP_ADDRESS",1L<<4);

      fieldSet=new Vector();
      // ENABLED drives validate: when it reads "true", bit 1 on IP_ADDRESS is cleared, and any
      // other value sets it.
      fieldSet.addElement(new NsBooleanPropertyField("ENABLED","Enabled","false"));
      // 1L<<1L is 2, the same bit that validate toggles. It starts set to match ENABLED's default
      // of "false".
      fieldSet.addElement(new IPAddressField("IP_ADDRESS","IP Address","",1L<<1L));

      prop=new NsSingleProperty("FST_PEERNAME","FST Peername",fieldSet,fstPeerGroup);

      data.addElement(prop);

      // Only IP_ADDRESS has bit 4 cleared; the ENABLED field keeps its constructed flags.
      data.unsetFlag("FST_PEERNAME.IP_ADDRESS",1L<<4);

      // PASSTHROUGH gets no unsetFlag calls, so its single ring-group field keeps its constructed
      // flags.
      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));

      prop=new NsMultipleProperty("PASSTHROUGH","Passthrough",fieldSet,0,-1,tcpPeerGroup);

      data.addElement(prop);

      fieldSet=new Vector();
      // 1L and 10L sit where SAP_PRIORITY_LIST.LIST_NUMBER's help text states a range of 1 to 10.
      fieldSet.addElement(new NumericField("LIST_NUMBER","List Number",10,false,0L,1L,10L,0L));
      Vector choices=new Vector();
      choices.addElement("normal");
      choices.addElement("high");
      choices.addElement("medium");
      choices.addElement("low");
      fieldSet.addElement(new NsChoicePropertyField("QUEUE_KEYWORD","Queue Keyword",choices,
         "normal"));
      // The four address fields of this row are built with bit 6 (1L<<6, value 64). LIST_NUMBER
      // and QUEUE_KEYWORD carry no such flag, and bit 4 is cleared on those two below.
      fieldSet.addElement(new NumericField("DSAP","DSAP",16,false,0L,0L,65535L,1L<<6));
      fieldSet.addElement(new NumericField("SSAP","SSAP",16,false,0L,0L,65535L,1L<<6));
      fieldSet.addElement(new IPXAddressField("DMAC","DMAC","",1L<<6));
      fieldSet.addElement(new IPXAddressField("SMAC","SMAC","",1L<<6));

      // This property has no group argument. migrateTags rebuilds it field for field, so both
      // definitions must change together.
      prop=new NsMultipleProperty("SAP_PRIORITY_LIST","SAP Priority List",fieldSet,0,-1);

      data.addElement(prop);

      data.unsetFlag("SAP_PRIORITY_LIST.LIST_NUMBER",1L<<4);
      data.unsetFlag("SAP_PRIORITY_LIST.QUEUE_KEYWORD",1L<<4);

      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));
      fieldSet.addElement(new IPAddressField("IP_ADDRESS","IP Address","",0L));
      // LSAP output-list numbers use 200L and 299L where the priority-list numbers use 1L and 10L.
      fieldSet.addElement(new NumericField("LIST_NUMBER","List Number",10,false,0L,200L,299L,0L));

      prop=new NsMultipleProperty("TCP_LSAP_OUTPUT_LIST","TCP LSAP Output List",fieldSet,0,-1,
         tcpPeerGroup);

      data.addElement(prop);

      data.unsetFlag("TCP_LSAP_OUTPUT_LIST.RING_GROUP",1L<<4);
      data.unsetFlag("TCP_LSAP_OUTPUT_LIST.IP_ADDRESS",1L<<4);
      data.unsetFlag("TCP_LSAP_OUTPUT_LIST.LIST_NUMBER",1L<<4);

      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));
      fieldSet.addElement(new IPAddressField("IP_ADDRESS","IP Address","",0L));
      fieldSet.addElement(new NumericField("LIST_NUMBER","List Number",10,false,0L,200L,299L,0L));

      prop=new NsMultipleProperty("FST_LSAP_OUTPUT_LIST","FST LSAP Output List",fieldSet,0,-1,
         fstPeerGroup);

      data.addElement(prop);

      data.unsetFlag("FST_LSAP_OUTPUT_LIST.RING_GROUP",1L<<4);
      data.unsetFlag("FST_LSAP_OUTPUT_LIST.IP_ADDRESS",1L<<4);
      data.unsetFlag("FST_LSAP_OUTPUT_LIST.LIST_NUMBER",1L<<4);

      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));
      fieldSet.addElement(new NsTextPropertyField("INTERFACE_NAME","Interface Name","",0L));
      fieldSet.addElement(new NumericField("LIST_NUMBER","List Number",10,false,0L,200L,299L,0L));

      prop=new NsMultipleProperty("INTERFACE_LSAP_OUTPUT_LIST","Direct LSAP Output List",fieldSet,
         0,-1,directPeerGroup);

      data.addElement(prop);

      data.unsetFlag("INTERFACE_LSAP_OUTPUT_LIST.RING_GROUP",1L<<4);
      data.unsetFlag("INTERFACE_LSAP_OUTPUT_LIST.INTERFACE_NAME",1L<<4);
      data.unsetFlag("INTERFACE_LSAP_OUTPUT_LIST.LIST_NUMBER",1L<<4);

      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));
      fieldSet.addElement(new IPAddressField("IP_ADDRESS","IP Address","",0L));
      fieldSet.addElement(new NsTextPropertyField("NETBIOS_NAME","NetBIOS List Name","",0L));
      fieldSet.addElement(new NsTextPropertyField("HOST_NAME","NetBIOS Host Name","",0L));

      prop=new NsMultipleProperty("TCP_NETBIOS_OUTPUT_LIST","TCP NetBIOS Output List",fieldSet,0,-1,
         tcpPeerGroup);

      data.addElement(prop);

      data.unsetFlag("TCP_NETBIOS_OUTPUT_LIST.RING_GROUP",1L<<4);
      data.unsetFlag("TCP_NETBIOS_OUTPUT_LIST.IP_ADDRESS",1L<<4);
      data.unsetFlag("TCP_NETBIOS_OUTPUT_LIST.NETBIOS_NAME",1L<<4);
      data.unsetFlag("TCP_NETBIOS_OUTPUT_LIST.HOST_NAME",1L<<4);

      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));
      fieldSet.addElement(new IPAddressField("IP_ADDRESS","IP Address","",0L));
      fieldSet.addElement(new NsTextPropertyField("NETBIOS_NAME","NetBIOS List Name","",0L));
      fieldSet.addElement(new NsTextPropertyField("HOST_NAME","NetBIOS Host Name","",0L));

      prop=new NsMultipleProperty("FST_NETBIOS_OUTPUT_LIST","FST NetBIOS Output List",fieldSet,0,-1,
         fstPeerGroup);

      data.addElement(prop);

      data.unsetFlag("FST_NETBIOS_OUTPUT_LIST.RING_GROUP",1L<<4);
      data.unsetFlag("FST_NETBIOS_OUTPUT_LIST.IP_ADDRESS",1L<<4);
      data.unsetFlag("FST_NETBIOS_OUTPUT_LIST.NETBIOS_NAME",1L<<4);
      data.unsetFlag("FST_NETBIOS_OUTPUT_LIST.HOST_NAME",1L<<4);

      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));
      fieldSet.addElement(new NsTextPropertyField("INTERFACE_NAME","Interface Name","",0L));
      fieldSet.addElement(new NsTextPropertyField("NETBIOS_NAME","NetBIOS List Name","",0L));
      fieldSet.addElement(new NsTextPropertyField("HOST_NAME","NetBIOS Host Name","",0L));

      prop=new NsMultipleProperty("INTERFACE_NETBIOS_OUTPUT_LIST","Direct NetBIOS Output List",fieldSet,0,-1,
         directPeerGroup);

      data.addElement(prop);

      data.unsetFlag("INTERFACE_NETBIOS_OUTPUT_LIST.RING_GROUP",1L<<4);
      data.unsetFlag("INTERFACE_NETBIOS_OUTPUT_LIST.INTERFACE_NAME",1L<<4);
      data.unsetFlag("INTERFACE_NETBIOS_OUTPUT_LIST.NETBIOS_NAME",1L<<4);
      data.unsetFlag("INTERFACE_NETBIOS_OUTPUT_LIST.HOST_NAME",1L<<4);

   // tuningGroup is used by TCP_MAX_QUEUE, LOCADDR_PRIORITY_LIST, PRIORITY_LIST and LARGEST_FRAME.
   String tuningGroup="Tune Performance";

      // COS_ENABLE is built with no group string, unlike TCP_MAX_QUEUE below it.
      fieldSet=new Vector();
      fieldSet.addElement(new NsBooleanPropertyField("ENABLED","Enabled","false"));

      prop=new NsSingleProperty("COS_ENABLE","Class of Service",fieldSet);

      data.addElement(prop);

      fieldSet=new Vector();
      fieldSet.addElement(new NsBooleanPropertyField("ENABLED","Enabled","false"));
      // QUEUE_MAX starts with bit 1 set, matching ENABLED's default of "false". validate clears
      // the bit when TCP_MAX_QUEUE.ENABLED reads "true".
      fieldSet.addElement(new NumericField("QUEUE_MAX","Queue Max",10,true,100L,1L,65535L,1L<<1));

      prop=new NsSingleProperty("TCP_MAX_QUEUE","Max TCP Queue",fieldSet,tuningGroup);

      data.addElement(prop);

      fieldSet=new Vector();
      // Unlike SAP_PRIORITY_LIST, this property has no unsetFlag calls after it is added.
      fieldSet.addElement(new NumericField("LIST_NUMBER","List Number",10,false,0L,1L,10L,0L));
      fieldSet.addElement(new NumericField("ADDRESS_NUMBER","List Number",16,false,0L,1L,15L,0L));
      // Rebinding choices leaves the SAP field holding the earlier Vector. This second instance is
      // passed to both LOCADDR_PRIORITY_LIST.PRIORITY and PRIORITY_LIST.PRIORITY.
      choices=new Vector();
      choices.addElement("normal");
      choices.addElement("high");
      choices.addElement("medium");
      choices.addElement("low");
      fieldSet.addElement(new NsChoicePropertyField("PRIORITY","Keyword",choices,
         "normal"));
      fieldSet.addElement(new NumericField("DSAP","DSAP",16,false,0L,0L,65535L,1L<<6));
      fieldSet.addElement(new NumericField("SSAP","SSAP",16,false,0L,0L,65535L,1L<<6));
      fieldSet.addElement(new IPXAddressField("DMAC","DMAC","",1L<<6));
      fieldSet.addElement(new IPXAddressField("SMAC","SMAC","",1L<<6));

      prop=new NsMultipleProperty("LOCADDR_PRIORITY_LIST","Local Address Priority List",fieldSet,0,-1,
         tuningGroup);

      data.addElement(prop);

      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("LIST_NUMBER","List Number",10,false,0L,1L,10L,0L));
      fieldSet.addElement(new NsTextPropertyField("PROTOCOL","Protocol","",0L));
      // Reuses the Vector built for the local address list rather than building a third one.
      fieldSet.addElement(new NsChoicePropertyField("PRIORITY","Priority",choices,
         "normal"));

      prop=new NsMultipleProperty("PRIORITY_LIST","Priority List",fieldSet,0,-1,
         tuningGroup);

      data.addElement(prop);

      fieldSet=new Vector();
      fieldSet.addElement(new NumericField("RING_GROUP","Ring Group",10,false,0L,1L,4095L,0L));
      // This is the only LF_SIZE choice field built with the extra trailing 0L argument. It still
      // shares lfSizeChoices with the four peer properties.
      fieldSet.addElement(new NsChoicePropertyField("LF_SIZE","Largest Frame",lfSizeChoices,"",
         0L));

      prop=new NsMultipleProperty("LARGEST_FRAME","Largest Frame",fieldSet,0,-1,
         tuningGroup);

      data.addElement(prop);
   }

   /**
    * Called with the path of the field just edited and, for multi-row properties, the row index.
    * The result is true only if propID is one of the six paths handled here. Whether or not it
    * matches, data is handed to PropertySetService under key before returning.
    */
   public boolean validate(String propID,int index,PropertySet data,NsKey key)
   {
      // Stays false for any propID not handled below.
      boolean valid=false;
      // An if/else chain, so at most one branch runs for a given propID.
      if(propID.equals("FST_PEERNAME.ENABLED"))
      {
         valid=true;
         // FST_PEERNAME is a single property, so its value is read without an index.
         String value=data.getValue("FST_PEERNAME.ENABLED");
         // Only the exact string "true" clears the bit, so "TRUE" or an empty value leaves
         // IP_ADDRESS with bit 1 set.
         if(value.equals("true"))
            data.unsetFlag("FST_PEERNAME.IP_ADDRESS",1L<<1L);
         else
            data.setFlag("FST_PEERNAME.IP_ADDRESS",1L<<1L);
      }

      else
      if(propID.equals("TCP_MAX_QUEUE.ENABLED"))
      {
         valid=true;
         String value=data.getValue("TCP_MAX_QUEUE.ENABLED");
         if(value.equals("true"))
            data.unsetFlag("TCP_MAX_QUEUE.QUEUE_MAX",1L<<1L);
         else
            data.setFlag("TCP_MAX_QUEUE.QUEUE_MAX",1L<<1L);
      }
      else
      if(propID.equals("REMOTE_PEER_TCP.LOCAL_ACK"))
      {
         valid=true;
         // REMOTE_PEER_TCP has many rows, so both the read and the flag change use index and
         // affect only the edited row.
         String value=data.getValue("REMOTE_PEER_TCP.LOCAL_ACK",index);
         if(value.equals("true"))
            data.unsetFlag("REMOTE_PEER_TCP.PRIORITY",index,1L<<1L);
         else
            data.setFlag("REMOTE_PEER_TCP.PRIORITY",index,1L<<1L);
      }
      else
      if(propID.equals("REMOTE_PEER_INTERFACE.INTERFACE_NAME"))
      {
         valid=true;
         String value=data.getValue("REMOTE_PEER_INTERFACE.INTERFACE_NAME",index);
         // An interface name of exactly "[Not Valid]" clears bit 2 on that row. Any other value,
         // including an empty one, sets it. The two LSAP and NetBIOS interface branches below
         // apply the same rule to their own rows.
         if(value.equals("[Not Valid]"))
            data.unsetFlag("REMOTE_PEER_INTERFACE.INTERFACE_NAME",index,1L<<2L);
         else
            data.setFlag("REMOTE_PEER_INTERFACE.INTERFACE_NAME",index,1L<<2L);
      }
      else
      if(propID.equals("INTERFACE_LSAP_OUTPUT_LIST.INTERFACE_NAME"))
      {
         valid=true;
         String value=data.getValue("INTERFACE_LSAP_OUTPUT_LIST.INTERFACE_NAME",index);
         if(value.equals("[Not Valid]"))
            data.unsetFlag("INTERFACE_LSAP_OUTPUT_LIST.INTERFACE_NAME",index,1L<<2L);
         else
            data.setFlag("INTERFACE_LSAP_OUTPUT_LIST.INTERFACE_NAME",index,1L<<2L);
      }
      else
      if(propID.equals("INTERFACE_NETBIOS_OUTPUT_LIST.INTERFACE_NAME"))
      {
         valid=true;
         String value=data.getValue("INTERFACE_NETBIOS_OUTPUT_LIST.INTERFACE_NAME",index);
         if(value.equals("[Not Valid]"))
            data.unsetFlag("INTERFACE_NETBIOS_OUTPUT_LIST.INTERFACE_NAME",index,1L<<2L);
         else
            data.setFlag("INTERFACE_NETBIOS_OUTPUT_LIST.INTERFACE_NAME",index,1L<<2L);
      }

      // Runs for every propID, handled or not, so any flag change made above is stored with the
      // set under key.
      PropertySetService.getCurrent().setPropertySet(data,key);
      // false here only means this class had no rule for propID. The set has still been stored.
      return valid;
   }

   /**
    * Upgrades a serialized object when loading tags saved at an earlier version. The base class
    * migrates first, then this class patches the nested "propertySet" tag.
    */
   public void migrateTags(NsTagValueRepresentation params,int version)
   {
      // Runs first so that base-class migrations for the same version are applied before this
      // class's changes.
      super.migrateTags(params,version);

      switch(version)
      {
      // Only version 1004 has work here; every other version gets the base migration alone.
      case 1004:
	 {
         PropertySet propertySet=null;
         NsTagValueRepresentation tag;

         // If there is no "propertySet" sub-tag, propertySet stays null and the block below is
         // skipped.
         if((tag=params.getSubTag("propertySet"))!=null)
            propertySet=(PropertySet)tag.inflate();

         // The changes are applied to the inflated copy, which is then flattened and written back
         // as a new "propertySet" tag.
         if(propertySet!=null)
         {
            // Clears bit 4 on the same paths that populatePropertySet clears, except the two
            // SAP_PRIORITY_LIST paths. Those are cleared after that property is rebuilt, so a
            // migrated set ends with the same bit-4 state as a newly populated one.
            propertySet.unsetFlag("REMOTE_PEER_FST.RING_GROUP",1L<<4);
            propertySet.unsetFlag("REMOTE_PEER_FST.IP_ADDRESS",1L<<4);
            propertySet.unsetFlag("REMOTE_PEER_INTERFACE.RING_GROUP",1L<<4);
            propertySet.unsetFlag("REMOTE_PEER_INTERFACE.INTERFACE_NAME",1L<<4);
            propertySet.unsetFlag("REMOTE_PEER_TCP.RING_GROUP",1L<<4);
            propertySet.unsetFlag("REMOTE_PEER_TCP.IP_ADDRESS",1L<<4);
            propertySet.unsetFlag("REMOTE_PEER_FTCP.RING_GROUP",1L<<4);
            propertySet.unsetFlag("REMOTE_PEER_FTCP.IP_ADDRESS",1L<<4);
            propertySet.unsetFlag("FST_PEERNAME.IP_ADDRESS",1L<<4);
            propertySet.unsetFlag("TCP_LSAP_OUTPUT_LIST.RING_GROUP",1L<<4);
            propertySet.unsetFlag("TCP_LSAP_OUTPUT_LIST.IP_ADDRESS",1L<<4);
            propertySet.unsetFlag("TCP_LSAP_OUTPUT_LIST.LIST_NUMBER",1L<<4);
            propertySet.unsetFlag("FST_LSAP_OUTPUT_LIST.RING_GROUP",1L<<4);
            propertySet.unsetFlag("FST_LSAP_OUTPUT_LIST.IP_ADDRESS",1L<<4);
            propertySet.unsetFlag("FST_LSAP_OUTPUT_LIST.LIST_NUMBER",1L<<4);
            propertySet.unsetFlag("INTERFACE_LSAP_OUTPUT_LIST.RING_GROUP",1L<<4);
            propertySet.unsetFlag("INTERFACE_LSAP_OUTPUT_LIST.INTERFACE_NAME",1L<<4);
            propertySet.unsetFlag("INTERFACE_LSAP_OUTPUT_LIST.LIST_NUMBER",1L<<4);
            propertySet.unsetFlag("TCP_NETBIOS_OUTPUT_LIST.RING_GROUP",1L<<4);
            propertySet.unsetFlag("TCP_NETBIOS_OUTPUT_LIST.IP_ADDRESS",1L<<4);
            propertySet.unsetFlag("TCP_NETBIOS_OUTPUT_LIST.NETBIOS_NAME",1L<<4);
            propertySet.unsetFlag("TCP_NETBIOS_OUTPUT_LIST.HOST_NAME",1L<<4);
            propertySet.unsetFlag("FST_NETBIOS_OUTPUT_LIST.RING_GROUP",1L<<4);
            propertySet.unsetFlag("FST_NETBIOS_OUTPUT_LIST.IP_ADDRESS",1L<<4);
            propertySet.unsetFlag("FST_NETBIOS_OUTPUT_LIST.NETBIOS_NAME",1L<<4);
            propertySet.unsetFlag("FST_NETBIOS_OUTPUT_LIST.HOST_NAME",1L<<4);
            propertySet.unsetFlag("INTERFACE_NETBIOS_OUTPUT_LIST.RING_GROUP",1L<<4);
            propertySet.unsetFlag("INTERFACE_NETBIOS_OUTPUT_LIST.INTERFACE_NAME",1L<<4);
            propertySet.unsetFlag("INTERFACE_NETBIOS_OUTPUT_LIST.NETBIOS_NAME",1L<<4);
            propertySet.unsetFlag("INTERFACE_NETBIOS_OUTPUT_LIST.HOST_NAME",1L<<4);

            // The old property is taken before the loop removes it, so its rows are still readable
            // for copying. The cast requires the stored property to be an NsMultipleProperty.
            NsMultipleProperty oldProperty=
	       (NsMultipleProperty)propertySet.getProperty("SAP_PRIORITY_LIST");

            // The scan compares each element's ID because the property must be removed by
            // position.
            for(int i=0;i<propertySet.size();++i)
            {
               if(((NsProperty)propertySet.elementAt(i)).getId().equals("SAP_PRIORITY_LIST"))
               {
		  // Removing shifts the later elements down, and the replacement is appended at the end,
		  // so SAP_PRIORITY_LIST moves to the last position in the set.
		  propertySet.removeElementAt(i);

                  // Rebuilds the property exactly as populatePropertySet defines it, with the same
                  // fields, choices, flags and constructor arguments.
                  Vector fieldSet=new Vector();
                  fieldSet.addElement(new NumericField("LIST_NUMBER","List Number",10,false,0L,1L,10L,0L));
                  Vector choices=new Vector();
                  choices.addElement("normal");
                  choices.addElement("high");
                  choices.addElement("medium");
                  choices.addElement("low");
                  fieldSet.addElement(new NsChoicePropertyField("QUEUE_KEYWORD","Queue Keyword",choices,
                     "normal"));
                  fieldSet.addElement(new NumericField("DSAP","DSAP",16,false,0L,0L,65535L,1L<<6));
                  fieldSet.addElement(new NumericField("SSAP","SSAP",16,false,0L,0L,65535L,1L<<6));
                  fieldSet.addElement(new IPXAddressField("DMAC","DMAC","",1L<<6));
                  fieldSet.addElement(new IPXAddressField("SMAC","SMAC","",1L<<6));

                  NsProperty newProperty=
		     new NsMultipleProperty("SAP_PRIORITY_LIST","SAP Priority List",fieldSet,0,-1);

		  // The new property starts with no copied rows. The loop below fills rows 0 to count-1
		  // from the old property.
		  propertySet.addElement(newProperty);
		  // Cleared after addElement because the dotted path must already resolve to the new
		  // property.
		  propertySet.unsetFlag("SAP_PRIORITY_LIST.LIST_NUMBER",1L<<4);
		  propertySet.unsetFlag("SAP_PRIORITY_LIST.QUEUE_KEYWORD",1L<<4);

                  // Copies each old row by index. For example, an old property with three rows
                  // writes rows 0, 1 and 2 of the new one, field by field.
                  for(int j=0;j<oldProperty.getSubPropertyCount();++j)
                  {
                     propertySet.setValue("SAP_PRIORITY_LIST.LIST_NUMBER",j
                        ,oldProperty.getFieldValue("LIST_NUMBER",j));
                     // Only the queue keyword is checked; the other five fields are copied as they
                     // are.
                     String value=oldProperty.getFieldValue("QUEUE_KEYWORD",j);
                     // A keyword outside normal, high, medium and low is replaced by "normal". An
                     // old row holding "custom" becomes "normal", while "high" is kept.
                     if(choices.contains(value))
                        propertySet.setValue("SAP_PRIORITY_LIST.QUEUE_KEYWORD",j,value);
                     else
                        propertySet.setValue("SAP_PRIORITY_LIST.QUEUE_KEYWORD",j,"normal");
                     propertySet.setValue("SAP_PRIORITY_LIST.DSAP",j,oldProperty.getFieldValue("DSAP",j));
                     propertySet.setValue("SAP_PRIORITY_LIST.SSAP",j,oldProperty.getFieldValue("SSAP",j));
                     propertySet.setValue("SAP_PRIORITY_LIST.DMAC",j,oldProperty.getFieldValue("DMAC",j));
                     propertySet.setValue("SAP_PRIORITY_LIST.SMAC",j,oldProperty.getFieldValue("SMAC",j));
                  }
                  // Stops the scan at the first match, so the replacement appended at the end is
                  // not visited and rebuilt a second time.
                  break;
               }
            }

            // The migrated set is flattened back into tag form under the "propertySet" name,
            // whether or not a SAP_PRIORITY_LIST was found.
            params.addTag("propertySet",propertySet.flatten());
         }
         break;
	 }
      // Versions other than 1004 need nothing beyond the base class migration.
      default:
	 break;
      }
   }
}
