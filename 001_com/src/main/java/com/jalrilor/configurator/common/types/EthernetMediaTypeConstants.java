/*
 * Property id and dotted field id for the Ethernet media-type choice.
 */
package com.jalrilor.configurator.common.types;

public interface EthernetMediaTypeConstants {

    String MEDIA_TYPE = "MEDIA_TYPE";
    String MEDIA_TYPE__MEDIA_TYPE = "MEDIA_TYPE.MEDIA_TYPE";
}
