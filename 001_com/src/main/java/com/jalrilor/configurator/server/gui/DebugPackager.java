package com.jalrilor.configurator.server.gui;

import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.gui.GuideDialog;
import com.jalrilor.gui.GuidePanel;
import com.jalrilor.util.zip.zip;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 *
 * A debugging utility.
 * Gathers the pertinent files based on user preferences and zips
 * them into a single file that can then be sent for debugging.
 */
public class DebugPackager extends GuideDialog
{

   /**
    * Only when true are the raw server arguments written into debug_info.txt.
    */
   private Checkbox includeLogsCheck;
   private Checkbox includeAllCheck;
   private boolean isServerRunning; // same process as server or not

   private TextArea descriptionArea;
   private Panel contactPanel, detailPanel, optionsPanel, outputPanel, extraPanel;
   private TextField nameField, organizationField, emailField, phoneField, outputFileField;
   private Button saveAsButton;
   private File cwd;
   private FileDialog fileDialog;
   private String outputDir,
                  outputFile;
   private String [] rawServerArgs;

   /**
    * Static contruction style.  Displays a new dialog based on
    * the state of the server.
    *
    * @param isServerRunning required to properly display all data
    * @return Debug packager shown in a dialog
    */
   public static DebugPackager create( boolean isServerRunning )
   {
      // The flag is set after construction but before the dialog is shown; it is read only when OK
      // writes the information file.
      DebugPackager dp = new DebugPackager();

      dp.isServerRunning = isServerRunning;
      dp.makeVisible();

      return dp;
   }


   /**
    * Creates a debug packager
    * With no uplevel frame
    * Titles by default
    */
   public DebugPackager()
   {
      super( null, "Debug Package Wizard", null );

      // OK starts disabled; pressing it writes the files and always ends the process through
      // shutdown().
      okButton.disable();
   }

   /**
    * Entry point for testing.
    * Instantiates a dialog.
    *
    * @param args arguments being passed to the server from command line
    */
   public static void main( String[] args )
   {
      // The command-line args are not forwarded, and with false no raw-args section is ever
      // written.
      DebugPackager.create( false );
   }

   /**
    * Passes arguments to server that will
    * appear in the information debug file.
    *
    * @param args the arguments from the command line
    */
   public void setServerArgs( String[] args )
   {
      // Kept as given and read only when OK is pressed; a null array just skips the raw-args
      // section.
      rawServerArgs = args;
   }

   protected boolean useTabbedPages()
   {
      return false;
   }

   protected boolean canCancel ()
   {
      return true;
   }

   protected boolean isMultipleStepGuide ()
   {
      return true;
   }

   public int getSizePolicy()
   {
      return 2;
   }

   public String getOkButtonLabel()
   {
      return "OK";
   }

   public String getCancelButtonLabel()
   {
      return "Cancel";
   }

   public String getNextButtonLabel()
   {
      return "Next >>";
   }

   public String getBackButtonLabel()
   {
      return "<< Back";
   }

   protected Component getDefaultFocusObject()
   {
      return nextButton;
   }

   // Looks for the branding image in the local directory first,
   // then in the client directory.
   public Image getImage()
   {
      // The image name is a relative path, so both lookups depend on the working directory; null
      // means neither location has the file.
      String s = BrandingLoader.getCurrent().getImageName();
      File file = new File( s );
      if( !file.exists() )
      {
         file = new File( "../client/" + s );
         if( !file.exists() )
            return null;
      }

      return Toolkit.getDefaultToolkit().getImage( file.getPath() );
   }

   /**
    * Creates the structure for this wizard.
    */
   protected Vector buildGuidePanelVector()
   {
      Vector panelVector = new Vector();

      // This intro panel is the first step; the order the panels are added below is the order of
      // the wizard steps.
      GuidePanel gp, inst = new GuidePanel( "Debug Packager",
                               "This wizard is a debugging utility.  It will gather information "+
                               "and create a single file to send to Acme Support for "+
                               "debugging.\n\nPress Next to continue.",
                               null );

      contactPanel = new Panel();
      contactPanel.setLayout( new GridLayout( 5, 2, 10, 10 ) );

      contactPanel.add( new Label( "Name:", Label.RIGHT ) );
      contactPanel.add( nameField = new TextField() );

      contactPanel.add( new Label( "Organization:", Label.RIGHT ) );
      contactPanel.add( organizationField = new TextField() );

      contactPanel.add( new Label( "Email Address:", Label.RIGHT ) );
      contactPanel.add( emailField = new TextField() );

      contactPanel.add( new Label( "Phone Number:", Label.RIGHT ) );
      contactPanel.add( phoneField = new TextField() );

      gp = new GuidePanel( "Contact Information", "Fill out the following information.",
                           contactPanel, 1L );

      addFocusComponent( nameField );
      addFocusComponent( organizationField );
      addFocusComponent( emailField );
      addFocusComponent( phoneField );
      gp.setDefaultFocusComponent( nameField );

      detailPanel = new Panel();
      detailPanel.setLayout( new BorderLayout() );
      detailPanel.add( "Center", descriptionArea = new TextArea() );

      GuidePanel dp = new GuidePanel( "Additional Information",
                                      "Give a detailed description of the problem.",
                                      detailPanel, 2L );

      addFocusComponent( descriptionArea );
      dp.setDefaultFocusComponent( descriptionArea );

      optionsPanel = new Panel();
      optionsPanel.setLayout( new GridLayout( 2, 1, 10, 10 ) );

      CheckboxGroup cbg = new CheckboxGroup();
      // Both boxes share one CheckboxGroup, so exactly one is selected; writeZipFile tests only
      // includeLogsCheck.
      includeLogsCheck = new Checkbox( "Include log files only", cbg, true );
      includeAllCheck = new Checkbox( "Include everything in the current installation",
                                    cbg, false );

      optionsPanel.add( includeLogsCheck );
      optionsPanel.add( includeAllCheck );

      GuidePanel op = new GuidePanel( "Inclusion Options",
                                      "Select the files to be zipped up.",
                                      optionsPanel, 0L );

      addFocusComponent( includeLogsCheck );
      addFocusComponent( includeAllCheck );
      op.setDefaultFocusComponent( includeLogsCheck );

      // set up the output panel
      outputPanel = new Panel();
      outputPanel.setLayout( new GridLayout( 2, 1, 10, 10 ) );
      outputPanel.add( new Label( "The output file will be saved as:" ) );

      Panel p = new Panel();
      p.add( outputFileField = new TextField( 60 ) );
      p.add( saveAsButton = new Button( "..." ) );
      outputPanel.add( p );

      // find/set the default output file
      outputFileField.setEditable( false );
      outputFile = "debug_info.zip";
      cwd = new File( "." );
      try
      {
         // If this fails, outputDir stays null and the field stays empty until a file is chosen.
         outputDir = cwd.getCanonicalPath();
         outputFileField.setText( outputDir + File.separator + outputFile );
      } catch( IOException ioe ){ ioe.printStackTrace(); }

      // This local shadows the outputPanel field; this.outputPanel is the AWT panel built above.
      GuidePanel outputPanel = new GuidePanel( "Output File", "", this.outputPanel,
                                               0L );

      addFocusComponent( saveAsButton );
      outputPanel.setDefaultFocusComponent( saveAsButton );

      GuidePanel zippingPanel = new GuidePanel( "Zipping Output",
                                "Press OK to start packaging.  This will take a few moments.",
                                 null );

      panelVector.addElement( inst );
      panelVector.addElement( gp );
      panelVector.addElement( dp );
      panelVector.addElement( op );
      panelVector.addElement( outputPanel );
      panelVector.addElement( zippingPanel );

      return panelVector;
   }

   public boolean handleEvent( Event evt )
   {
      // Returning true keeps the Save As press from reaching the base dialog's handling.
      if( evt.id == Event.ACTION_EVENT &&
          evt.target == saveAsButton )
      {
         this.showFileDialog();
         return true;
      }

      return super.handleEvent( evt );

   }

   private void showFileDialog()
   {
      // Created once and reused; it is reset to the current choice before each showing.
      if( fileDialog == null )
         fileDialog = new FileDialog( this, "Save As", FileDialog.SAVE );

      fileDialog.setDirectory( outputDir );
      fileDialog.setFile( outputFile );

      fileDialog.show();

      // keep the previous choice if the dialog returns nothing
      String dir = fileDialog.getDirectory();
      outputDir = dir == null ? outputDir : dir;
      String name = fileDialog.getFile();
      outputFile = name == null ? outputFile : name;

      // Example: "/opt/app" and "debug_info.zip" give "/opt/app/debug_info.zip" where the
      // separator is "/".
      outputFileField.setText( outputDir + File.separator + outputFile );
   }

   protected void dialogCancelButtonPressed()
   {
      shutdown();
   }

   private void shutdown()
   {
      // Used by both Cancel and OK, so this dialog always ends the process with status 0; the lock
      // file is looked up in the working directory.
      hide();
      dispose();
      // delete the lock file here
      File file = new File( "." + File.separator + NsConstants.SERVER_LOCK_FILE );
      if( file.exists() )
         file.delete();

      System.exit( 0 );
   }

   /**
    * Called when the user presses the OK button.
    * Write the information to file.
    */
   protected void dialogOkButtonPressed()
   {
      // The information file goes first because it lands in the working directory, which both zip
      // modes then include.
      this.writeInformationFile();
      this.writeZipFile();

      // Runs even if writing failed; a failed information file is reported to the user first.
      shutdown();
   }


   /**
    * Writes relevant information for debugging the server.
    */
   private void writeInformationFile()
   {
      // Always written to the working directory and overwritten each time, whatever output
      // location was chosen.
      File file = new File( "debug_info.txt");
      PrintWriter pw;

      try
      {
         // On an IOException the rest of the report is skipped and the stack trace printed; the
         // zip step still runs.
         pw = new PrintWriter( new FileWriter( file ) );

         banner( pw );

         pw.println( "Field Debug Report -- " + new Date() );
         banner( pw );
         pw.println( "Name:\t\t"+nameField.getText() );
         pw.println( "Org:\t\t"+organizationField.getText() );
         pw.println( "Email:\t\t"+emailField.getText() );
         pw.println( "Phone:\t\t"+phoneField.getText() );
         pw.println( "Build:\t\tNCS Engineering 3.3 Build December 12, 2002" );
         banner( pw );
         pw.println( "Customer Description:" );
         pw.println( descriptionArea.getText() );
         banner( pw );

         // Arguments are joined with single spaces on one line.
         if( isServerRunning && rawServerArgs != null )
         {
            pw.println( "Raw args from server startup:" );
            for( int i = 0; i < rawServerArgs.length; i++ )
            {
               pw.print( rawServerArgs[i] + " " );
            }
            pw.println( "" );
            banner( pw );
         }

         // One "key=value" line per system property, in the enumeration order of Properties.
         pw.println( "java.lang.System Properties:" );
         Properties props = System.getProperties();
         Enumeration names = props.propertyNames();
         String prop;
         while( names.hasMoreElements() )
         {
            prop = (String)names.nextElement();
            pw.println( prop + "=" + props.getProperty( prop ) );
         }
         pw.close();
      } catch( IOException ioe )
      {
         ioe.printStackTrace();
         JOptionPane.showMessageDialog( this,
                                        "The information file could not be written:\n" + ioe.getMessage() +
                                        "\nThe package will be built without it.",
                                        "Debug Package Wizard", JOptionPane.ERROR_MESSAGE );
      }
   }

   /**
    * Writes a separator line.  Useful for separating informational
    * items in a uniform way.
    *
    * @param pw the writer to print to
    */
   private void banner( PrintWriter pw )
   {
      pw.println( "**************************************************" );
   }


   /**
    * Determines what needs to be zipped and dispatches to
    * appropriate method to get it done
    */
   private void writeZipFile()
   {

      // Log-only mode when the first box is selected; otherwise the whole installation.
      if( includeLogsCheck.getState() )
         zipShort();
      else
         zipLong();

   }

   /**
    * Zips the plain files of the current directory and of the
    * log directory. The argument array passed to zip() holds the
    * output file first, followed by the files to include.
    */
   private void zipShort()
   {

      File currentDir = new File( "." );

      String[] topDirFiles = currentDir.list();

      Vector allFiles = new Vector();

      for( int i = 0; i < topDirFiles.length; i++ )
      {
         // Names from list() are relative and resolve against the working directory, which is "."
         // here.
         File f = new File( topDirFiles[i] );
         if( f.isDirectory() )  // ignore directories
            continue;

         allFiles.addElement( topDirFiles[i] );
      }

      // The log directory is optional; only its plain files are taken, not nested directories.
      File logsDir = new File("." + File.separator + "log" );
      if( logsDir.exists() )
      {
         String [] logFiles = logsDir.list();
         for( int i = 0; i < logFiles.length; i++ )
         {
            // logsDir prints as "./log" where the separator is "/", so entries look like
            // "./log/server.log".
            File f = new File( logsDir + File.separator + logFiles[i] );
            if( f.isDirectory() ) // ignore directories
               continue;

            allFiles.addElement( logsDir + File.separator + logFiles[i] );
         }
      }

      // the output file goes first, followed by all collected files
      String [] theFiles= new String[allFiles.size()+1];

      for( int i = 0; i < allFiles.size(); i++ )
      {
         theFiles[i+1] = (String)allFiles.elementAt( i );
      }

      // The output path comes from the field text, not from outputDir and outputFile directly.
      theFiles[0] = outputFileField.getText();

      new zip( theFiles );

   }

   /**
    * Take the "-r . " approach for zipping
    * Even the root file
    */
   private void zipLong()
   {

      // Command-line style arguments: "-r", the output path, then "." to recurse from the working
      // directory.
      String [] theFiles = new String[3];

      theFiles[0] = "-r";
      theFiles[1] = outputFileField.getText();
      theFiles[2] = ".";

      new zip( theFiles );

   }

} // EOC
