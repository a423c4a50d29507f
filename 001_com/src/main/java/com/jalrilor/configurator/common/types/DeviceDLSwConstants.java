package com.jalrilor.configurator.common.types;

/**
 * Every field is implicitly public static final. Each qualifier key is its command's value, a dot,
 * then a bare qualifier name that is also declared below, e.g. "TCP_REMOTE_PEER" + "." + "COST".
 * All values in this file are distinct, so keys taken from here never collide with one another.
 */
public interface DeviceDLSwConstants extends DeviceNetworkProtocolConstants {
    //
    // dlsw cfg commands
    //
    
    // advanced peer on demand
    String PEER_ON_DEMAND = "PEER_ON_DEMAND"; // comm	    : advanced peer on demand
    // qualifiers
    String PEER_ON_DEMAND__BYTES_LIST_NAME   = "PEER_ON_DEMAND.BYTES_LIST_NAME";       // qualifier w/ bytes list
    /**
     * The suffix matches COST. The same bare name ends the frame-relay, interface, fst and tcp
     * remote-peer cost keys.
     */
    String PEER_ON_DEMAND__COST              = "PEER_ON_DEMAND.COST";                  // qualifier w/ integer
    String PEER_ON_DEMAND__HOST_LIST_NAME    = "PEER_ON_DEMAND.HOST_LIST_NAME";        // qualifier w/ host list
    String PEER_ON_DEMAND__KEEPALIVE         = "PEER_ON_DEMAND.KEEPALIVE";             // qualifier w/ integer
    String PEER_ON_DEMAND__LOCAL_ACK         = "PEER_ON_DEMAND.LOCAL_ACK";             // qualifier
    String PEER_ON_DEMAND__OUTPUT_LIST       = "PEER_ON_DEMAND.OUTPUT_LIST";           // qualifier w/ host list
    String PEER_ON_DEMAND__PORT_LIST         = "PEER_ON_DEMAND.PORT_LIST";             // qualifier w/ port list
    String PEER_ON_DEMAND__PRIORITY          = "PEER_ON_DEMAND.PRIORITY";              // qualifier
    String PEER_ON_DEMAND__TYPE              = "PEER_ON_DEMAND.TYPE";                  // qualifier
    
    // dlsw backup-peer
    String BACKUP_PEER        = "BACKUP_PEER"; // comm : dlsw backup-peer
    // advanced "dlsw bridge-group" command
    String BRIDGE_GROUP       = "BRIDGE_GROUP"; // comm : dlsw bridge-group
    // qualifiers
    String BRIDGE_GROUP__GROUP_NUM = "BRIDGE_GROUP.GROUP_NUM"; // qualifier w/ integer
    // advanced "dlsw border-peer" command
    String BORDER_PEER        = "BORDER_PEER"; // comm : dlsw border-peer
    // sub-commands with "BORDER_PEER":
    String BYTES_NETBIOS_NAME = "BYTES_NETBIOS_NAME";// subcmd : dlsw border-peer netbios name
    String HOST_NETBIOS_NAME  = "HOST_NETBIOS_NAME"; // subcmd : dlsw border-peer netbios host name
    
    // frame-relay remote-peer
    String FRAME_REMOTE_PEER                        = "FRAME_REMOTE_PEER";
    /**
     * BYTES_NETBIOS_NAME and HOST_NETBIOS_NAME serve both as border-peer sub-commands and as
     * suffixes of the remote-peer keys.
     */
    String FRAME_REMOTE_PEER__BYTES_NETBIOS_NAME    = "FRAME_REMOTE_PEER.BYTES_NETBIOS_NAME";
    String FRAME_REMOTE_PEER__HOST_NETBIOS_NAME     = "FRAME_REMOTE_PEER.HOST_NETBIOS_NAME";
    String FRAME_REMOTE_PEER__COST                  = "FRAME_REMOTE_PEER.COST";
    String FRAME_REMOTE_PEER__LF_SIZE               = "FRAME_REMOTE_PEER.LF_SIZE";
    String FRAME_REMOTE_PEER__LINGER                = "FRAME_REMOTE_PEER.LINGER";
    String FRAME_REMOTE_PEER__GROUP                 = "FRAME_REMOTE_PEER.GROUP";
    String FRAME_REMOTE_PEER__SERIAL_NUMBER         = "FRAME_REMOTE_PEER.SERIAL_NUMBER";       
    String FRAME_REMOTE_PEER__OUTPUT_LIST           = "FRAME_REMOTE_PEER.OUTPUT_LIST";
    /**
     * Unlike the other remote-peer commands, this suffix is the BACKUP_PEER command name, not
     * BACKUP_IP_ADDRESS.
     */
    String FRAME_REMOTE_PEER__BACKUP_PEER           = "FRAME_REMOTE_PEER.BACKUP_PEER";
    String FRAME_REMOTE_PEER__KEEPALIVE             = "FRAME_REMOTE_PEER.KEEPALIVE";
    String FRAME_REMOTE_PEER__PASS_THRU             = "FRAME_REMOTE_PEER.PASS_THRU";
    /**
     * Only the frame-relay remote peer carries a DLCI number. Its suffix matches DLCI_NUMBER.
     */
    String FRAME_REMOTE_PEER__DLCI_NUMBER           = "FRAME_REMOTE_PEER.DLCI_NUMBER";
    
    // advanced "dlsw frame-relay mac-addr" command
    String MAC_ADDR           = "MAC_ADDR"; // comm : dlsw frame-relay mac-addr
    // qualifiers
    String MAC_ADDR__TYPE          = "MAC_ADDR.TYPE";          // qualifier
    String MAC_ADDR__SERIAL_NUMBER = "MAC_ADDR.SERIAL_NUMBER"; // qualifier
    String MAC_ADDR__RING          = "MAC_ADDR.RING";          // qualifier w/ integer
    String MAC_ADDR__GROUP         = "MAC_ADDR.GROUP";         // qualifier w/ integer
    /**
     * The suffix equals the command name, giving "MAC_ADDR.MAC_ADDR". This differs from the bare
     * MAC_ADDRESS qualifier used by CAN_REACH.
     */
    String MAC_ADDR__MAC_ADDR      = "MAC_ADDR.MAC_ADDR";      // qualifier w/ string
    String MAC_ADDR__PEER_TYPE     = "MAC_ADDR.PEER_TYPE";     // qualifier
    String MAC_ADDR__IP_ADDRESS    = "MAC_ADDR.IP_ADDRESS";    // qualifier w/ ip address
    // advanced "dlsw frame-relay netbios-name" command
    String NETBIOS_NAME       = "NETBIOS_NAME"; // comm : dlsw frame-relay netbios-name
    // qualifiers
    String NETBIOS_NAME__TYPE          = "NETBIOS_NAME.TYPE";          // qualifier
    String NETBIOS_NAME__SERIAL_NUMBER = "NETBIOS_NAME.SERIAL_NUMBER"; // qualifier
    String NETBIOS_NAME__RING          = "NETBIOS_NAME.RING";          // qualifier w/ integer
    String NETBIOS_NAME__GROUP         = "NETBIOS_NAME.GROUP";         // qualifier w/ integer
    /**
     * The suffix equals the command name. The bare "NETBIOS_NAME" also ends
     * CAN_REACH__NETBIOS_NAME.
     */
    String NETBIOS_NAME__NETBIOS_NAME  = "NETBIOS_NAME.NETBIOS_NAME";  // qualifier w/ string
    String NETBIOS_NAME__PEER_TYPE     = "NETBIOS_NAME.PEER_TYPE";     // qualifier
    String NETBIOS_NAME__IP_ADDRESS    = "NETBIOS_NAME.IP_ADDRESS";    // qualifier w/ ip address
    
    // advanced interface remote-peer command
    String INTERFACE_REMOTE_PEER                        = "INTERFACE_REMOTE_PEER";
    String INTERFACE_REMOTE_PEER__BYTES_NETBIOS_NAME    = "INTERFACE_REMOTE_PEER.BYTES_NETBIOS_NAME";
    String INTERFACE_REMOTE_PEER__HOST_NETBIOS_NAME     = "INTERFACE_REMOTE_PEER.HOST_NETBIOS_NAME";
    String INTERFACE_REMOTE_PEER__COST                  = "INTERFACE_REMOTE_PEER.COST";
    String INTERFACE_REMOTE_PEER__LF_SIZE               = "INTERFACE_REMOTE_PEER.LF_SIZE";
    String INTERFACE_REMOTE_PEER__LINGER                = "INTERFACE_REMOTE_PEER.LINGER";
    String INTERFACE_REMOTE_PEER__GROUP                 = "INTERFACE_REMOTE_PEER.GROUP";
    String INTERFACE_REMOTE_PEER__SERIAL_NUMBER         = "INTERFACE_REMOTE_PEER.SERIAL_NUMBER";       
    String INTERFACE_REMOTE_PEER__OUTPUT_LIST           = "INTERFACE_REMOTE_PEER.OUTPUT_LIST";
    String INTERFACE_REMOTE_PEER__BACKUP_IP_ADDRESS     = "INTERFACE_REMOTE_PEER.BACKUP_IP_ADDRESS";
    String INTERFACE_REMOTE_PEER__KEEPALIVE             = "INTERFACE_REMOTE_PEER.KEEPALIVE";
    String INTERFACE_REMOTE_PEER__PASS_THRU             = "INTERFACE_REMOTE_PEER.PASS_THRU";
    /**
     * Only the interface remote peer takes DEST_MAC and DMAC_OUTPUT_LIST.
     */
    String INTERFACE_REMOTE_PEER__DEST_MAC              = "INTERFACE_REMOTE_PEER.DEST_MAC";
    String INTERFACE_REMOTE_PEER__DMAC_OUTPUT_LIST      = "INTERFACE_REMOTE_PEER.DMAC_OUTPUT_LIST";
    
    // advanced local-peer setup command
    String LOCAL_PEER_SETUP                             = "LOCAL_PEER_SETUP";
    /**
     * The suffix repeats the BORDER_PEER command name rather than a bare qualifier.
     */
    String LOCAL_PEER_SETUP__BORDER_PEER                = "LOCAL_PEER_SETUP.BORDER_PEER";
    String LOCAL_PEER_SETUP__KEEPALIVE                  = "LOCAL_PEER_SETUP.KEEPALIVE";
    String LOCAL_PEER_SETUP__LF_SIZE                    = "LOCAL_PEER_SETUP.LF_SIZE";
    /**
     * The local peer uses LOCAL_PEER_COST, LOCAL_PEER_IP and LOCAL_PEER_GROUP where the remote
     * peers use COST, IP_ADDRESS and GROUP.
     */
    String LOCAL_PEER_SETUP__LOCAL_PEER_COST            = "LOCAL_PEER_SETUP.LOCAL_PEER_COST";
    String LOCAL_PEER_SETUP__LOCAL_PEER_IP              = "LOCAL_PEER_SETUP.LOCAL_PEER_IP";
    String LOCAL_PEER_SETUP__LOCAL_PEER_GROUP           = "LOCAL_PEER_SETUP.LOCAL_PEER_GROUP";
    String LOCAL_PEER_SETUP__PASSIVE                    = "LOCAL_PEER_SETUP.PASSIVE";
    String LOCAL_PEER_SETUP__PROMISCUOUS                = "LOCAL_PEER_SETUP.PROMISCUOUS";
    
    // advanced fst remote-peer command
    String FST_REMOTE_PEER                        = "FST_REMOTE_PEER";
    String FST_REMOTE_PEER__BYTES_NETBIOS_NAME    = "FST_REMOTE_PEER.BYTES_NETBIOS_NAME";
    String FST_REMOTE_PEER__HOST_NETBIOS_NAME     = "FST_REMOTE_PEER.HOST_NETBIOS_NAME";
    String FST_REMOTE_PEER__KEEPALIVE             = "FST_REMOTE_PEER.KEEPALIVE";
    String FST_REMOTE_PEER__COST                  = "FST_REMOTE_PEER.COST";
    String FST_REMOTE_PEER__LF_SIZE               = "FST_REMOTE_PEER.LF_SIZE";
    String FST_REMOTE_PEER__GROUP                 = "FST_REMOTE_PEER.GROUP";
    String FST_REMOTE_PEER__OUTPUT_LIST           = "FST_REMOTE_PEER.OUTPUT_LIST";
    String FST_REMOTE_PEER__BACKUP_IP_ADDRESS     = "FST_REMOTE_PEER.BACKUP_IP_ADDRESS";
    /**
     * The fst and tcp remote peers take IP_ADDRESS. The frame-relay and interface ones have no
     * such key.
     */
    String FST_REMOTE_PEER__IP_ADDRESS            = "FST_REMOTE_PEER.IP_ADDRESS";
    
    // advanced "dlsw tcp remote-peer" command
    String TCP_REMOTE_PEER                        = "TCP_REMOTE_PEER";
    String TCP_REMOTE_PEER__BYTES_NETBIOS_NAME    = "TCP_REMOTE_PEER.BYTES_NETBIOS_NAME";
    String TCP_REMOTE_PEER__HOST_NETBIOS_NAME     = "TCP_REMOTE_PEER.HOST_NETBIOS_NAME";
    String TCP_REMOTE_PEER__KEEPALIVE             = "TCP_REMOTE_PEER.KEEPALIVE";
    String TCP_REMOTE_PEER__COST                  = "TCP_REMOTE_PEER.COST";
    String TCP_REMOTE_PEER__LF_SIZE               = "TCP_REMOTE_PEER.LF_SIZE";
    String TCP_REMOTE_PEER__GROUP                 = "TCP_REMOTE_PEER.GROUP";
    /**
     * PRIORITY and QUEUE_MAX appear on the tcp remote peer but not on the fst one.
     */
    String TCP_REMOTE_PEER__PRIORITY              = "TCP_REMOTE_PEER.PRIORITY";
    String TCP_REMOTE_PEER__QUEUE_MAX             = "TCP_REMOTE_PEER.QUEUE_MAX";
    String TCP_REMOTE_PEER__OUTPUT_LIST           = "TCP_REMOTE_PEER.OUTPUT_LIST";
    String TCP_REMOTE_PEER__BACKUP_IP_ADDRESS     = "TCP_REMOTE_PEER.BACKUP_IP_ADDRESS";
    String TCP_REMOTE_PEER__IP_ADDRESS            = "TCP_REMOTE_PEER.IP_ADDRESS";
    
    //--------------------
    // "advanced"
    //--------------------
    // advanced llc2 rnr command
    String LLC2_RNR               = "LLC2_RNR"; // adv : llc2 rnr
    // qualifiers
    String LLC2_RNR__ENABLED       = "LLC2_RNR.ENABLED";       // qualifier
    //
    // advanced udp on command
    String UDP                    = "UDP"; // adv : dlsw udp X
    // qualifiers
    String UDP__UDP                = "UDP.UDP";                // qualifier w/ udp port
    /**
     * The suffix equals the command name, giving "UDP.UDP".
     */
    String UDP__ENABLED            = "UDP.ENABLED";            // qualifier
    //
    // advanced group cache command
    String GROUP_CACHE            = "GROUP_CACHE"; // adv : dlsw group cache
    // qualifiers
    String GROUP_CACHE__ENABLED    = "GROUP_CACHE.ENABLED";    // qualifier
    /**
     * The suffix matches MAX_ENTRIES.
     */
    String GROUP_CACHE__MAX_ENTRIES= "GROUP_CACHE.MAX_ENTRIES";// qualifier w/ int
    //
    // advanced SOURCE BRIDGE command
    String SOURCE_BRIDGE          = "SOURCE_BRIDGE"; // adv : source bridge
    // sub-commands with SOURCE BRIDGE
    String PORT_LIST              = "PORT_LIST";
    // qualifiers
    String SOURCE_BRIDGE__RING_GROUP = "SOURCE_BRIDGE.RING_GROUP"; // qualifier
    //
    // adv netbios keepalive filter
    String NETBIOS_KEEPALIVE_FILTER = "NETBIOS_KEEPALIVE_FILTER"; // adv : netbios keepalive filter
    // qualifiers
    String NETBIOS_KEEPALIVE_FILTER__ENABLED = "NETBIOS_KEEPALIVE_FILTER.ENABLED"; // qualifier
    
    //--------------------
    // basics
    //--------------------
    String CAN_REACH              = "CAN_REACH";           // basic : dlsw can-reach ...
    String CAN_REACH__TYPE         = "CAN_REACH.TYPE";          // qualifier
    String CAN_REACH__NETBIOS_NAME = "CAN_REACH.NETBIOS_NAME";  // qualifier
    String CAN_REACH__MAC_ADDRESS  = "CAN_REACH.MAC_ADDRESS";   // qualifier
    String CAN_REACH__MASK         = "CAN_REACH.MASK";          // qualifier
    
    String CANT_REACH          = "CANT_REACH";           // basic : dlsw cant-reach etc
    /**
     * The suffix matches SAP.
     */
    String CANT_REACH__SAP         = "CANT_REACH.SAP"; // qualifier
    String SAP                    = "SAP"; // qualifier
    // tcp
    String TCP                    = "TCP";         // basic : dlsw tcp
    // token-ring-group
    String RING_GROUP             = "RING_GROUP";  // basic : dlsw token-ring-group
    /**
     * This is the suffix of MAC_ADDR__RING and NETBIOS_NAME__RING.
     */
    String RING                   = "RING"; // qualifier w/ integer
    // dlsw tcp keepalive
    String KEEPALIVE             = "KEEPALIVE"; // qualifier ...
    // peer on demand
    String PEER_TYPE              = "PEER_TYPE"; // advanced qualifier
    /**
     * This is the shared suffix of every remote-peer and peer-on-demand cost key.
     */
    String COST                   = "COST"; // basic qualifier w/ int
    String PASSIVE                = "PASSIVE";  // basic qualifier
    String PROMISCUOUS            = "PROMISCUOUS";  // basic qualifier
    String LOCAL_PEER_IP          = "LOCAL_PEER_IP";  // basic qualifier w/ ip
    String LOCAL_PEER_GROUP       = "LOCAL_PEER_GROUP";  // basic qualifier w/ int
    String LOCAL_PEER_COST        = "LOCAL_PEER_COST";  // basic qualifier w/ int
    // qualifier w/ mac address
    String DEST_MAC               = "DEST_MAC";
    String DMAC_OUTPUT_LIST       = "DMAC_OUTPUT_LIST"; // qualifier w/ port list
    String DLCI_NUMBER            = "DLCI_NUMBER";  // basic qualifier w/ int
    String PASS_THRU              = "PASS_THRU";  // basic qualifier
    String SERIAL_NUMBER          = "SERIAL_NUMBER"; // qualifier
    
    /**
     * The value "FST" is distinct from the "FST_REMOTE_PEER" command key.
     */
    String FST                    = "FST";
    
    // peer on demand / advanced
    String HOST_LIST_NAME         = "HOST_LIST_NAME"; // basic qualifier w/ string
    /**
     * HOST_LIST_NAME and BYTES_LIST_NAME are the suffixes of the matching peer-on-demand keys.
     */
    String BYTES_LIST_NAME        = "BYTES_LIST_NAME"; // basic qualifier w/ string
    String OUTPUT_LIST            = "OUTPUT_LIST";  // basic qualifier
    
    String PRIORITY               = "PRIORITY";
    
    String QUEUE_MAX              = "QUEUE_MAX";
    
    /**
     * This suffix is shared by the local-peer and all remote-peer lf-size keys.
     */
    String LF_SIZE                = "LF_SIZE"; // advanced qualifier
    // group
    String GROUP                  = "GROUP"; // qualifier
    
    String LINGER                 = "LINGER";
    String PORT_TYPE              = "PORT_TYPE"; // for "...amap" commands
    
    /**
     * This is a compile-time constant "PORT_LIST.PORT_TYPE". Java inlines it into calling classes,
     * so changing PORT_LIST or PORT_TYPE needs those callers rebuilt.
     */
    String PORT_LIST__PORT_TYPE    = PORT_LIST+"."+PORT_TYPE;
    /**
     * The suffix is written as a literal here, not taken from LIST_NUMBER. Renaming that
     * constant's value would not change this key.
     */
    String PORT_LIST__LIST_NUMBER  = PORT_LIST+".LIST_NUMBER";
    /**
     * The suffix is a literal copy of INTERFACE_NUMBER's value. Keep the two in step by hand.
     */
    String PORT_LIST__INTERFACE_NUMBER = PORT_LIST+".INTERFACE_NUMBER";// qualifier w/ int 
    //
    //
    String LOCAL_ACK              = "LOCAL_ACK"; // dlsw/advanced command qualifier
    String MASK                   = "MASK"; // qualifier w/ mac mask
    String LIST_NUMBER            = "LIST_NUMBER"; // qualifier w/ int
    String INTERFACE_NUMBER       = "INTERFACE_NUMBER"; // qualifier w/ int
    String ENABLED                = "ENABLED"; // qualifier
    
    /**
     * This suffix is used by the interface, fst and tcp remote peers.
     */
    String BACKUP_IP_ADDRESS      = "BACKUP_IP_ADDRESS"; // qualifier w/ ip address
    String IP_ADDRESS             = "IP_ADDRESS"; // qualifier w/ ip address
    String MAX_ENTRIES            = "MAX_ENTRIES"; // qualifier w/ int
    /**
     * This suffix is shared by PEER_ON_DEMAND, MAC_ADDR, NETBIOS_NAME and CAN_REACH.
     */
    String TYPE                   = "TYPE"; // qualifier w/ string
    String MAC_ADDRESS            = "MAC_ADDRESS"; // qualifier w/ MAC address/mask
    // bridge group
    String GROUP_NUM              = "GROUP_NUM"; // qualifier w/ int

}
