/*
 * Resolves the type DTD from this class's own resources and .nml references through the
 * application resource loader; any other system id returns null, which leaves resolution to the
 * parser.
 */
package com.jalrilor.configurator.common;

class TypeEntityResolver implements org.xml.sax.EntityResolver
{
  static final TypeEntityResolver instance = new TypeEntityResolver ();

  private static final String TypeDTD = "nml.dtd";

  private TypeEntityResolver()
  {
  }

  public org.xml.sax.InputSource resolveEntity(String pubID, String sysID)
  {
    org.xml.sax.InputSource source = null;
		if(sysID != null) {
      // Matching is case-insensitive on the end of the system id.
      if(sysID.toLowerCase().endsWith(TypeDTD)) {

        source = new org.xml.sax.InputSource(getClass().getResourceAsStream(TypeDTD));

      } else if(sysID.toLowerCase().endsWith(".nml")) {

        source = new org.xml.sax.InputSource(com.jalrilor.util.Application.getResourceAsStream(sysID));
      }
    }
    return source;
  }
}
