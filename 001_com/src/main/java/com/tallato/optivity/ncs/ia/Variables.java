/*
 * Holds the values the installer substitutes into its output: product names and version, plus
 * database and Oracle settings, each starting from a default. The constructor that takes a
 * variable accessor overrides the product fields from installer variables and, when the short name
 * is usable, derives the database and Oracle identifiers from it. Only the four product fields
 * have setters, so later calls to setProductNameShort do not update the identifiers derived from
 * it. The two install helpers read installer variables on each call and keep no state.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.VariableAccess;

//-------------------------------------------------------------------------
//Name:         Variables
//Description:  Manages all the substitution variables for
//              the installation.
//
//-------------------------------------------------------------------------
public class Variables
{
  // ----------------------------------------------------------
  // member fields
  // ----------------------------------------------------------

  private String  productNameShort            = Constants.DEFAULT_PRODUCT_NAME_SHORT;
  private String  productNameMedium           = Constants.DEFAULT_PRODUCT_NAME_MEDIUM;
  private String  productNameLong             = Constants.DEFAULT_PRODUCT_NAME_LONG;
  private String  productVersion              = Constants.DEFAULT_PRODUCT_VERSION;

  // core database variables
  private String  databaseUserid              = Constants.DEFAULT_DATABASE_USERID;
  private String  databasePassword            = Constants.DEFAULT_DATABASE_PASSWORD;
  private String  databaseMruk                = "0";
  private int     databaseMaxConnections      = Constants.DEFAULT_DATABASE_MAX_CONNECTIONS;
  private int     databaseUndoStacksize       = Constants.DEFAULT_DATABASE_UNDO_STACKSIZE;

  // oracle variables
  private String  oracleSid                   = Constants.DEFAULT_ORACLE_SID;
  private String  oracleGlobal                = Constants.DEFAULT_ORACLE_GLOBAL;
  private String  oracleServiceName           = Constants.DEFAULT_ORACLE_SERVICE_NAME;
  /**
   * The Oracle connection defaults point at the local machine on port 1521, the usual Oracle
   * listener port, and nothing in this class changes them.
   */
  private String  oracleIp                    = "127.0.0.1";
  private String  oraclePort                  = "1521";
  private String  oracleDbaUserid             = "system";
  private String  oracleDbaPassword           = "manager";
  private String  oracleHomeName              = "ORAHOME";
  private int     oracleMaxConnections        = Constants.DEFAULT_ORACLE_MAX_CONNECTIONS;


  // ----------------------------------------------------------
  // getters and setter methods
  // ----------------------------------------------------------
  public void   setProductNameShort(String s){       this.productNameShort  = s;}
  public void   setProductNameMedium(String s){      this.productNameMedium = s;}
  public void   setProductNameLong(String s){        this.productNameLong   = s;}
  public void   setProductVersion(String s){         this.productVersion    = s;}

  public String getProductNameShort(){  return productNameShort;}
  public String getProductNameMedium(){ return productNameMedium;}
  public String getProductNameLong(){   return productNameLong;}
  public String getProductVersion(){    return productVersion;}

  public String getDatabaseUserid(){         return databaseUserid;}
  public String getDatabasePassword(){       return databasePassword;}
  public String getDatabaseMruk(){           return databaseMruk;}
  public int    getDatabaseMaxConnections(){ return databaseMaxConnections;}
  public int    getDatabaseUndoStacksize(){  return databaseUndoStacksize;}

  public String getOracleSid(){           return oracleSid;}
  public String getOracleGlobal(){        return oracleGlobal;}
  public String getOracleServiceName(){   return oracleServiceName;}
  public String getOracleIp(){            return oracleIp;}
  public String getOraclePort(){          return oraclePort;}
  public String getOracleDbaUserid(){     return oracleDbaUserid;}
  public String getOracleDbaPassword(){   return oracleDbaPassword;}
  public String getOracleHomeName(){      return oracleHomeName;}
  public int    getOracleMaxConnections(){return oracleMaxConnections;}

  // ----------------------------------------------------------
  // constructors
  // ----------------------------------------------------------

  public Variables(){}

  /**
   * A null accessor leaves every field at its default, the same as the no-argument constructor.
   * Each variable is read through substitute and kept only when it is non-null and non-empty.
   */
  public Variables(VariableAccess iProxy){
    if(iProxy != null){
      String aName = iProxy.substitute("$PRODUCT_NAME_SHORT$");
      // Only a short name of 1 to 8 characters is accepted. A 9-character value, or an empty or
      // null one, leaves the short name and everything derived from it at their defaults.
      if((aName == null) || (aName.length() <= 0) || (aName.length() >= 9)){
        // Do nothing
      }
      else{
        this.productNameShort = aName;
        // The derived identifiers take the case shown below. For "Ncs", the database user id,
        // password, SID and global name become "ncs", and the home name becomes "NCS".
        this.databaseUserid   = aName.toLowerCase();
        this.databasePassword = aName.toLowerCase();
        this.oracleSid        = aName.toLowerCase();
        this.oracleGlobal     = aName.toLowerCase();
        this.oracleHomeName   = aName.toUpperCase();
      }

      aName = iProxy.substitute("$PRODUCT_NAME_MEDIUM$");
      if((aName == null) || (aName.length() <= 0)){
        // Do nothing
      }
      else{
        this.productNameMedium = aName;
      }

      aName = iProxy.substitute("$PRODUCT_NAME_LONG$");
      if((aName == null) || (aName.length() <= 0)){
        // Do nothing
      }
      else{
        this.productNameLong = aName;
      }

      aName = iProxy.substitute("$PRODUCT_VERSION$");
      if((aName == null) || (aName.length() <= 0)){
        // Do nothing
      }
      else{
        this.productVersion = aName;
      }
    }
  }

  // ----------------------------------------------------------
  // other methods
  // ----------------------------------------------------------
  public String getInstallDrive(InstallerProxy ip)
  {
    // Assumes the drive root is at least two characters long. For "C:\" this returns "C:", and
    // anything shorter makes substring throw.
    String aString = ip.substitute("$INSTALL_DRIVE_ROOT$");
    aString = aString.substring(0, 2);
    return aString;
  }

  public String getInstallPath(InstallerProxy ip)
  {
    String aString = ip.substitute("$USER_INSTALL_DIR$");
    // Drops the first three characters, the drive and its separator, so "C:\Apps\Ncs" becomes
    // "Apps\Ncs". A value under three characters makes substring throw.
    aString = aString.substring(3);
    return aString;
  }
}
