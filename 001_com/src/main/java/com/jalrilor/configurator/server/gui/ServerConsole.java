/*
 * Builds the server's main AWT window, with a log console in the centre and File, Log and Help
 * menus whose items are wired to inner action and item listeners. The constructor registers the
 * frame and can route NsLog output to the console. It also checks the filter menu item that
 * matches the current log level. After that, FilterHandler keeps NsLog and the filter items in
 * step by setting the level and leaving exactly one item checked. Closing the window and the Exit
 * item both go through a QuitDialog rather than closing the frame directly.
 */
package com.jalrilor.configurator.server.gui;

import com.ixrolio.core.gui.window.AppWindowRegistry;
import com.ixrolio.optivity.configurator.ConfiguratorDriverContext;
import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.server.AboutInfo;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.configurator.shell.ShellService;
import com.jalrilor.gui.JComponent;
import com.jalrilor.util.NsConsole;
import com.jalrilor.util.NsLog;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <pre>
 * DESCRIPTION
 * server main console
 * </pre>
 */

public class ServerConsole extends Frame {

    /**
     * The Exit item gets this instance as its listener at construction, so later reassignment by
     * the window-closing handler does not change which dialog Exit uses.
     */
    QuitDialog quitDialog = new QuitDialog();

    /**
     * Added to the frame in every case, but it only receives log output when the constructor's
     * useConsole flag is true.
     */
    NsConsole console;
    private JComponent jc;

    private String name = BrandingLoader.getCurrent().getShortName();

    private MenuItem aboutMenuItem = new ServerMenuItem(this, "About " + name + "...", new AboutHandler());

    private MenuItem LicenseMenuItem = new ServerMenuItem(this, "License " + BrandingLoader.getCurrent().getShortName() + " " + BrandingLoader.getCurrent().getVersion(), new LicenseHandler());

    private MenuBar menuBar = new MenuBar();

    // The filter menu items must be in order corresponding to the order of levels specified in NsLog:
    CheckboxServerMenuItem filterMenuItems[] = new CheckboxServerMenuItem[5];
    /**
     * Index i is both the label of filterMenuItems[i] and the NsLog level it selects, so "Error"
     * at index 2 stands for level 2.
     */
    String filterText[] = {"None", "Severe", "Error", "Warning", "Informative"};
    /**
     * A single shared instance listens to every filter item, so it can find the clicked item by
     * identity and clear the others.
     */
    private FilterHandler filterHandler;

    public ServerConsole(String title, boolean useConsole) {

        super(title);
        // Done first so the frame is registered before any menu or dialog is built.
        AppWindowRegistry.setSharedFrame(this);
        console = new NsConsole(false);

        setLayout(new BorderLayout());

        if (useConsole) NsLog.useConsole(console);

        add("Center", console);

        // Looks in the working directory first and then in a sibling client directory; the
        // fallback path is used without checking that it exists.
        String iconFilename = "icons/icon_image.gif";
        File file = new File(iconFilename);
        if (!file.exists()) {
            iconFilename = "../client/icons/icon_image.gif";
            file = new File(iconFilename);
        }
        setIconImage(Toolkit.getDefaultToolkit().getImage(iconFilename));


        Menu fileMenu = new Menu("File");
        jc = new JComponent();
        // The Shell item and its separator are added only when this call returns true.
        if (jc.paint(null, "shell_id")) {
            fileMenu.add(new ServerMenuItem(this, "Shell...", new ShellLauncher()));
            fileMenu.addSeparator();
        }
        fileMenu.add(new ServerMenuItem(this, "Exit", quitDialog));

        Menu logMenu = new Menu("Log");
        logMenu.add(new ServerMenuItem(this, "Clear", new LogClearer()));
        Menu filterMenu = new Menu("Filter");
        logMenu.add(filterMenu);
        filterHandler = new FilterHandler();
        for (int i = 0; i < filterMenuItems.length; i++) {
            filterMenu.add(filterMenuItems[i] = new CheckboxServerMenuItem(this, filterText[i], filterHandler));
        }
        // Levels above 4 fall back to the last item, so level 7 checks "Informative", while level
        // 3 checks "Warning" directly.
        if (NsLog.getLevel() <= 4) {
            filterMenuItems[NsLog.getLevel()].setState(true);
        } else filterMenuItems[4].setState(true);

        Menu helpMenu = new Menu("Help");
        helpMenu.add(aboutMenuItem);
        // The License item is left out only when resources are loaded and the product name
        // contains "OCT"; with no resources it is always added.
        if (ServerContext.resources != null) {
            if (ServerContext.resources.getProductName().indexOf("OCT") == -1)
                helpMenu.add(LicenseMenuItem);
        } else
            helpMenu.add(LicenseMenuItem);


        menuBar.add(fileMenu);
        menuBar.add(logMenu);
        menuBar.add(helpMenu);
        menuBar.setHelpMenu(helpMenu);

        setMenuBar(menuBar);

        setBackground(Color.lightGray);
        // Without this listener, closing the window would do nothing, because a plain Frame
        // ignores the close request.
        registerClose();
    }

    /**
     * Not used within this class.
     */
    public Image getImage() {

        String iconFilename = "icons/wizards/login.jpg";
        File file = new File(iconFilename);

        if (!file.exists()) {
            iconFilename = "../client/icons/wizards/login.jpg";
            file = new File(iconFilename);
            if (!file.exists())
                return null;
        }

        return (Toolkit.getDefaultToolkit().getImage(file.getPath()));
    }

    private void registerClose() {
        addWindowListener(getWindowListener());
    }

    private WindowListener getWindowListener() {
        return
                new WindowAdapter() {
                    public void windowClosing(WindowEvent event) {
                        // Builds a fresh dialog on each close request and stores it in the field
                        // before showing it.
                        quitDialog = new QuitDialog();
                        quitDialog.makeVisible();
                    }
                };
    }

    /**
     * Callers pair this with idle() to bracket long operations; nothing here resets the cursor
     * automatically.
     */
    public void busy() {
        setCursor(Frame.WAIT_CURSOR);
    }

    public void idle() {
        setCursor(Frame.DEFAULT_CURSOR);
    }

    class LogClearer implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            console.clear();
        }
    }

    class AboutHandler implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // Builds two strings with different AboutInfo options, one for the usage text and one
            // for the version text, and hands both to the dialog with this frame as owner.
            String useStr = AboutInfo.getAboutInfo(true, false, true);
            String versionStr = AboutInfo.getAboutInfo(true);
            AboutDialog.showAbout(versionStr, useStr, ServerConsole.this);
        }
    }

    class LicenseHandler implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            LicenseKeyDialog.showLicenseKey(false);
        }
    }

    /**
     * The label-only constructor marks the item with a leading "*" and shows a not-implemented
     * warning when it is clicked. The other constructor keeps the label as given and attaches the
     * caller's handler.
     */
    static class ServerMenuItem extends MenuItem {
        private final ServerConsole console;

        ServerMenuItem(ServerConsole console, String label) {
            super("*" + label);
            this.console = console;
            addActionListener(console.new NotImplementedDialog(label));
        }

        ServerMenuItem(ServerConsole console, String label, ActionListener handler) {
            super(label);
            this.console = console;
            addActionListener(handler);
        }
    }


    /**
     * Same pattern as ServerMenuItem, but the placeholder form uses a "!" prefix, and the real
     * form listens for item state changes instead of actions.
     */
    static class CheckboxServerMenuItem extends CheckboxMenuItem {
        private final ServerConsole console;

        CheckboxServerMenuItem(ServerConsole console, String label) {
            super("!" + label);
            this.console = console;
            addActionListener(console.new NotImplementedDialog(label));
        }

        CheckboxServerMenuItem(ServerConsole console, String label, ItemListener listener) {
            super(label);
            this.console = console;
            addItemListener(listener);
        }
    }

    class FilterHandler implements ItemListener {
        public void itemStateChanged(ItemEvent itemEvent) {
            // Matches by reference against the array, so an event from an item outside
            // filterMenuItems changes nothing.
            ItemSelectable tI = itemEvent.getItemSelectable();
            for (int i = 0; i < filterMenuItems.length; i++) {
                if (tI == filterMenuItems[i]) {
                    setLevel(i);
                }
            }
        }

        /**
         * Called on both check and uncheck, so clicking the item that is already checked sets the
         * same level again and re-checks it, and the items behave like a radio group.
         */
        public void setLevel(int level) {
            NsLog.setLevel(level);

            //Force consistency of checkitems:
            for (int i = 0; i < filterMenuItems.length; i++) {
                if (i != level) filterMenuItems[i].setState(false);
                else filterMenuItems[i].setState(true);
            }
        }
    }

    class ShellLauncher implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            ShellService.createApplicationShell(LowLevelServices.getCurrent());
        }
    }

    class ClientLauncher implements ActionListener {
        /**
         * Loads the client class by name and runs its main method in this JVM. The inProcessClient
         * flag is set first so the client can tell it shares the process.
         */
        public void actionPerformed0(ActionEvent e) {
            try {
                Class cls = Class.forName("com.ixrolio.optivity.configurator.client.core.ConfigurationApplication");
                // The class is named only as a string, so a missing client shows up as
                // ClassNotFoundException when clicked.
                Method clientMain = cls.getDeclaredMethod("main", String[].class);
                String defArgs[] = {"port=" + String.valueOf(9193), "language=1 console=off", "animfile=icons/animate/busy"};
                NsConstants.inProcessClient = true;
                clientMain.invoke(null, new Object[]{defArgs});
            } catch (ClassNotFoundException exc) {
                exc.printStackTrace();
            } catch (IllegalAccessException exc) {
                exc.printStackTrace();
            } catch (InvocationTargetException exc) {
                // The wrapped exception is printed after the wrapper, because the client's own
                // failure is only visible through getTargetException.
                exc.printStackTrace();
                System.err.println(" ** Target exception follows: ");
                exc.getTargetException().printStackTrace();
            } catch (NoSuchMethodException exc) {
                exc.printStackTrace();
            }
        }

        public void actionPerformed(ActionEvent evt) {
            Process p = null;
            // Treats a "/" separator as Unix; on Unix it runs a fixed absolute script under nohup,
            // and elsewhere it tries client.bat in the working directory before falling back to
            // the sibling crun.bat.
            boolean Unix = File.separator.equals("/");
            try {
                String cmd = Unix ? "/usr/NETconfigurator/server/bin/client.sh" : "client.bat";
                File file = new File(cmd);

                if (Unix) {
                    cmd = "nohup " + cmd;
                } else if (!file.exists()) {
                    cmd = "..\\client\\crun.bat";
                }

                // Errors from starting the process are only logged; the launched process is not
                // waited on.
                p = Runtime.getRuntime().exec(cmd);
            } catch (IOException e) {
                NsLog.error("Exception launching client: " + e);
            }
        }
    }

    class DriverReloader implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            NsLog.inform("Refreshing drivers...");
            // Runs synchronously on the thread that dispatched the action, so the "Ready." message
            // appears only after driver installation returns.
            ConfiguratorDriverContext.getCurrent().installDeviceDrivers(ServerContext.getRegistry(ServerContext.DEVICE_DRIVER_SYSTEM));
            NsLog.inform("Ready.");
        }
    }

    class NotImplementedDialog implements ActionListener {
        private String text;

        NotImplementedDialog(String text) {
            this.text = text;
        }

        public void actionPerformed(ActionEvent event) {
            // Quotes the label, which is passed without the "*" or "!" prefix.
            new MessageDialog("Warning", "Menu not yet implemented: \"" + text + '"').makeVisible();
        }
    }
}
