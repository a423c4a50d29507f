/*
 * Runs end-to-end tests against one server, started once for the class in a shared temporary
 * folder. Each test logs clients on over the protocol and asserts on the messages they get back.
 * Static helpers wrap the common exchanges: logon, the arguments of the first answer that is not
 * an event, a folder's children by name, creating an object from the palette, waiting for an
 * operation to complete and reading one property field. Because the tests share the server and its
 * stored data, each one works under names of its own. One test stops and restarts the server to
 * check that its changes were stored.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrolio.optivity.configurator.common.CurrentTimeCommand;
import com.ixrolio.optivity.configurator.common.LoginConflictCommand;
import com.ixrolio.optivity.configurator.common.UserPreferencesCommand;
import com.jalrilor.configurator.common.*;
import com.jalrilor.net.NsProtocolMessage;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.UserID;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Clients on one started server: reading the tree, changing it, the commands (82) and the data
 * events that other clients get. Each test makes its own objects under Configuration Data.
 */
public class ClientTreeTest {
    /**
     * The key of the Configuration Data folder, the parent under which the tests create their
     * objects.
     */
    public static final NsKey CFG = new NsKey("cfgdata.objects.0");
    /**
     * Type name of the folder objects the tests create; readsTheTree finds it as the first palette
     * item of Configuration Data.
     */
    public static final String FOLDER = "com.ixrolio.optivity.ncs.drivers.core.model.Folder";
    /**
     * Type name of user objects, which the tests create under the Administrators group.
     */
    static final String USER = "com.jalrilor.configurator.common.types.User";

    /**
     * Static, so that the one server of the class keeps its data in a single folder across all
     * tests and across the restart.
     */
    @TempDir
    static Path folder;
    static ServerProcess server;

    @BeforeAll
    static void start() throws Exception {
        server = new ServerProcess(folder).start();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    /**
     * Fails the test at once unless the first answer to LOGON is LOGON_ACCEPTED; the caller owns
     * the returned client and closes it.
     */
    static ServerProcess.Client logon(String user, String password) throws Exception {
        ServerProcess.Client client = server.connect();
        assertEquals(NsConfigurationProtocolMessage.LOGON_ACCEPTED, client.request(NsConfigurationProtocolMessage.LOGON, user, password, "0").get(0).getAction());
        return client;
    }

    /** The arguments of the first answer that is not a data event. */
    public static List<Object> args(List<NsProtocolMessage> answers) {
        // Data events from earlier changes can arrive before the answer, so they are skipped; get
        // throws if every message is an event.
        NsProtocolMessage m = answers.stream().filter(a -> a.getAction() != NsConfigurationProtocolMessage.DATA_EVENT).findFirst().get();
        List<Object> args = new ArrayList<>();
        // numArgs and getNextObject read the arguments in turn, so the list keeps the order in
        // which the server wrote them.
        for (int i = 0; i < m.numArgs(); i++)
            args.add(m.getNextObject());
        return args;
    }

    /** GET_FOLDERS_IN: the children by name. */
    public static Map<String, NsKey> children(ServerProcess.Client c, NsKey parent) throws Exception {
        Map<String, NsKey> children = new HashMap<>();
        List<Object> args = args(c.request(NsConfigurationProtocolMessage.GET_FOLDERS_IN, parent));
        // The first argument is not a child and is skipped. Each other argument is a child
        // representation, and a later child with the same name replaces an earlier one in the map.
        for (Object o : args.subList(1, args.size()))
            children.put(((ConfigurableObjectRepresentation) o).name, ((ConfigurableObjectRepresentation) o).key);
        return children;
    }

    /** PALETTE_ADD_ITEM, then the new object's key. */
    public static NsKey create(ServerProcess.Client c, NsKey parent, String type, String name) throws Exception {
        // The answer is ignored and the key is looked up by name among the parent's children. It
        // is the new object's key only while that name is unique under the parent, and it is null
        // if no child has the name.
        c.request(NsConfigurationProtocolMessage.PALETTE_ADD_ITEM, parent, type, name);
        return children(c, parent).get(name);
    }

    /**
     * A request that runs in a server operation: the first arguments of the messages that answer
     * it, up to its OperationCompletedCommand (before or after the ACK).
     */
    static List<Object> operation(ServerProcess.Client c, int action, Object... arguments) throws Exception {
        List<Object> answers = new ArrayList<>();
        // Only the first argument of each message is kept. The loop then waits for further
        // messages until one of the kept objects is the completion command, and it blocks for as
        // long as that command does not come.
        for (NsProtocolMessage m : c.request(action, arguments))
            answers.add(m.getNextObject());
        while (answers.stream().noneMatch(o -> o instanceof OperationCompletedCommand))
            answers.add(c.await(Object.class));
        return answers;
    }

    /** No answer but data events (DATA_EVENT, 59) of earlier changes. */
    static boolean onlyEvents(List<NsProtocolMessage> answers) {
        // allMatch is true on an empty list, which is what request returns when the server sends
        // only the ACK.
        return answers.stream().allMatch(m -> m.getAction() == NsConfigurationProtocolMessage.DATA_EVENT);
    }

    static <T> T find(List<Object> answers, Class<T> type) {
        // Returns null when no answer has the type, and the lock and command checks take that as
        // success.
        return type.cast(answers.stream().filter(type::isInstance).findFirst().orElse(null));
    }

    /** LOGON of the user (without a password): the last two arguments, its one permission and their count */
    static List<Object> permissions(String user) throws Exception {
        // Logs on over a fresh connection and closes it, so the caller's clients are left as they
        // were.
        try (ServerProcess.Client b = server.connect()) {
            List<Object> logon = args(b.request(NsConfigurationProtocolMessage.LOGON, user, "", "0"));
            // For a user given FILE, the tail reads "1" then "FILE", which is the form the tests
            // compare against.
            return logon.subList(logon.size() - 2, logon.size());
        }
    }

    static NsKey administrators(ServerProcess.Client c) throws Exception {
        // Takes the first group listed to be Administrators, as readsTheTree checks.
        return ((ConfigurableObjectRepresentation) args(c.request(NsConfigurationProtocolMessage.GET_ALL_GROUPS)).get(0)).key;
    }

    /** GET_PROPERTY_FIELD of a single property whose field has the property's name. */
    static NsPropertyField field(ServerProcess.Client c, NsKey key, String property) throws Exception {
        // The request names the object, the property, the field (here the same name) and the index
        // "-1"; the field comes back as the fifth argument.
        return (NsPropertyField) args(c.request(NsConfigurationProtocolMessage.GET_PROPERTY_FIELD, key, property, property, "-1")).get(4);
    }

    @Test
    void readsTheTree() throws Exception {
        try (ServerProcess.Client c = logon("Administrator", "")) {
            assertTrue(children(c, NsConstants.LOCAL_ROOT_KEY).keySet().containsAll(List.of("Administration", "Configuration Data")));
            assertEquals("Configuration Data", ((ConfigurableObjectRepresentation) args(c.request(NsConfigurationProtocolMessage.GET_OBJECT, CFG)).get(1)).name);
            assertTrue(((PropertySet) args(c.request(NsConfigurationProtocolMessage.GET_PROPERTY_SET, CFG)).get(1)).getProperty("DESCRIPTION") instanceof NsSingleProperty);
            assertEquals("", field(c, CFG, "DESCRIPTION").getFieldValue());
            SetFolderPaletteCommand palette = (SetFolderPaletteCommand) args(c.request(NsConfigurationProtocolMessage.GET_FOLDER_PALETTE, CFG)).get(0);
            assertEquals(FOLDER, ((PaletteItemRepresentation) palette.getPalette().get(0)).className);
            assertEquals(List.of(CFG), args(c.request(NsConfigurationProtocolMessage.GET_FOLDER_LINKS, CFG)), "GET_FOLDER_LINKS: no links");
            assertEquals(List.of(CFG, CFG, "Configuration Data", "Configuration Data"), args(c.request(NsConfigurationProtocolMessage.GET_FOLDER_SHORTCUTS, CFG)));
            assertTrue(((UserID) args(c.request(NsConfigurationProtocolMessage.GET_USER_ID, "Administrator")).get(0)).isSuper());
            assertEquals("Administrators", ((ConfigurableObjectRepresentation) args(c.request(NsConfigurationProtocolMessage.GET_ALL_GROUPS)).get(0)).name);
            assertTrue(args(c.request(NsConfigurationProtocolMessage.GET_ALL_USERS)).stream().anyMatch(u -> ((ConfigurableObjectRepresentation) u).name.equals("Administrator")));
        }
    }

    @Test
    void changesTheTreeAndALockRefusesASecondUser() throws Exception {
        // Declared outside the first try so the keys outlive it and are checked again by the
        // client of the restarted server.
        NsKey f1, f2;
        try (ServerProcess.Client a = logon("Administrator", "")) {
            f1 = create(a, CFG, FOLDER, "Change1");
            f2 = create(a, CFG, FOLDER, "Change2");
            a.request(NsConfigurationProtocolMessage.FOLDER_RENAME, f1, "Renamed1", "false");
            assertEquals(f1, children(a, CFG).get("Renamed1"));

            // The property is edited on the client's copy of the set and sent back whole.
            // SPECIFY_PROPERTY_CHANGED needs only a plain request. PROPERTY_FIELD_CHANGED below
            // runs as an operation, so the test must wait for it to complete.
            PropertySet set = (PropertySet) args(a.request(NsConfigurationProtocolMessage.GET_PROPERTY_SET, f1)).get(1);
            ((NsSingleProperty) set.getProperty("DESCRIPTION")).getPropertyField("DESCRIPTION").setFieldValue("described");
            a.request(NsConfigurationProtocolMessage.SPECIFY_PROPERTY_CHANGED, f1, (com.jalrilor.util.Serializable) set.getProperty("DESCRIPTION"));
            assertEquals("described", field(a, f1, "DESCRIPTION").getFieldValue());
            NsPropertyField contact = field(a, f1, "CONTACT");
            contact.setFieldValue("Bob");
            operation(a, NsConfigurationProtocolMessage.PROPERTY_FIELD_CHANGED, f1, "CONTACT", "CONTACT", "-1", contact);
            assertEquals("Bob", field(a, f1, "CONTACT").getFieldValue());

            // EDIT_LINK is given an empty string, then an address and a label. GET_FOLDER_LINKS
            // answers with the key followed by each link's address and label, and DELETE_LINK
            // removes a link by its address.
            a.request(NsConfigurationProtocolMessage.EDIT_LINK, f1, "", "http://a/", "link");
            assertEquals(List.of(f1, "http://a/", "link"), args(a.request(NsConfigurationProtocolMessage.GET_FOLDER_LINKS, f1)));
            a.request(NsConfigurationProtocolMessage.DELETE_LINK, f1, "http://a/");
            assertEquals(List.of(f1), args(a.request(NsConfigurationProtocolMessage.GET_FOLDER_LINKS, f1)));

            // After this paste, the shortcut answer for f1 grows from the four arguments seen for
            // Configuration Data to seven.
            a.request(NsConfigurationProtocolMessage.PASTE_FOLDER_AS_SHORTCUT, f1, f2);
            assertEquals(7, args(a.request(NsConfigurationProtocolMessage.GET_FOLDER_SHORTCUTS, f1)).size(), "GET_FOLDER_SHORTCUTS: the object and its shortcut");
            // MOVE_FOLDER runs as an operation; when it ends, f1, still named Renamed1, is a child
            // of f2.
            operation(a, NsConfigurationProtocolMessage.MOVE_FOLDER, "1", f1, f2);
            assertEquals(f1, children(a, f2).get("Renamed1"));

            // A second user under Administrators, so that two sessions compete for the same lock.
            create(a, administrators(a), USER, "locker");
            try (ServerProcess.Client b = logon("locker", "")) {
                // Success means there is no ErrorMessageCommand among the operation's answers.
                assertNull(find(operation(a, NsConfigurationProtocolMessage.LOCK, "1", f1, "1"), ErrorMessageCommand.class));
                assertNotNull(find(operation(b, NsConfigurationProtocolMessage.LOCK, "1", f1, "1"), ErrorMessageCommand.class), "locked by another user");
                // A plain request from the other user is refused outright: its first answer is an
                // ERROR_MESSAGE, not an operation.
                assertEquals(NsConfigurationProtocolMessage.ERROR_MESSAGE, b.request(NsConfigurationProtocolMessage.FOLDER_RENAME, f1, "byLocker", "false").get(0).getAction(), "rename refused");
                operation(a, NsConfigurationProtocolMessage.UNLOCK, "1", f1, "1");
                assertNull(find(operation(b, NsConfigurationProtocolMessage.LOCK, "1", f1, "1"), ErrorMessageCommand.class), "free again");
                // locker tries to set the Administrator's permissions; after the restart this must
                // not have been stored.
                b.request(NsConfigurationProtocolMessage.SET_PERMISSION_SET, "Administrator", "1", "FILE", "1");
            }
            assertTrue(onlyEvents(a.request(NsConfigurationProtocolMessage.UNDO)), "UNDO keeps no history: the ACK alone");
            // The permission request takes the user name, a "1" and a permission name, and each
            // user keeps a value of its own.
            a.request(NsConfigurationProtocolMessage.SET_PERMISSION_SET, "locker", "1", "FILE", "1");
            create(a, administrators(a), USER, "second");
            a.request(NsConfigurationProtocolMessage.SET_PERMISSION_SET, "second", "1", "DEVICE", "1");
            assertEquals(List.of("1", "FILE"), permissions("locker"));
            NsConfigurationServerAdminMessage clearCache = new NsConfigurationServerAdminMessage();
            clearCache.setAction(NsConfigurationServerAdminMessage.CLEAR_CACHE);
            assertTrue(onlyEvents(a.request(NsConfigurationProtocolMessage.SERVER_ADMIN_REQUEST, clearCache)));
        }
        // Restarting on the same folder checks that the changes were stored and not only held in
        // memory.
        server.stop();
        // The static field is replaced, so the later tests and the final stop use the new server.
        server = new ServerProcess(folder).start();
        try (ServerProcess.Client a = logon("Administrator", "")) {
            assertEquals("described", field(a, f1, "DESCRIPTION").getFieldValue(), "SPECIFY_PROPERTY_CHANGED stored");
            assertEquals(List.of("1", "FILE"), permissions("locker"), "SET_PERMISSION_SET stored");
            assertEquals(List.of("1", "DEVICE"), permissions("second"), "each user's own");
            assertNotEquals(List.of("1", "FILE"), permissions("Administrator"), "set only by who may write the user");
            // CUT_FOLDER removes f2, named Change2, from Configuration Data.
            a.request(NsConfigurationProtocolMessage.CUT_FOLDER, "1", f2);
            assertFalse(children(a, CFG).containsKey("Change2"));
        }
    }

    @Test
    void runsCommands() throws Exception {
        try (ServerProcess.Client a = logon("Administrator", "")) {
            // One CreateCommand carries three requests under Configuration Data, each with a count
            // of 1.
            CreateCommand create = new CreateCommand(new Vector<>(List.of(CFG)), FOLDER, "Cmd1", 1);
            create.addRequest(FOLDER, "Cmd2", 1);
            create.addRequest(FOLDER, "Cmd3", 1);
            operation(a, NsConfigurationProtocolMessage.COMMAND, create);
            Map<String, NsKey> made = children(a, CFG);
            NsKey c1 = made.get("Cmd1"), c2 = made.get("Cmd2"), c3 = made.get("Cmd3");

            // The copy's key is the first key of the CopyOperationResultCommand, and the copy
            // lands in c2 under the source's name.
            NsKey copy = (NsKey) find(operation(a, NsConfigurationProtocolMessage.COMMAND, new CopyCommand(c1, c2)), CopyOperationResultCommand.class).getKeys().get(0);
            assertEquals(copy, children(a, c2).get("Cmd1"));
            operation(a, NsConfigurationProtocolMessage.COMMAND, new CopyAsShortcutCommand(c1, c2));
            // GET_FOLDERS_IN answers with one argument that is not a child plus one representation
            // per child, so three arguments mean two children.
            assertEquals(3, args(a.request(NsConfigurationProtocolMessage.GET_FOLDERS_IN, c2)).size(), "the copy and the shortcut");

            a.request(NsConfigurationProtocolMessage.EDIT_LINK, c1, "", "http://c/", "c");
            GetLinksCommand links = find(operation(a, NsConfigurationProtocolMessage.COMMAND, new GetLinksCommand(new Vector<>(List.of(c1)))), GetLinksCommand.class);
            // getLinks holds one vector of links for each requested key.
            assertEquals("http://c/", ((NsHyperLink) ((Vector<?>) links.getLinks().get(0)).get(0)).url);
            assertEquals(1, find(operation(a, NsConfigurationProtocolMessage.COMMAND, new GetApplicationLinksCommand(new Vector<>(List.of(c1)))),
                    GetApplicationLinksCommand.class).getLinks().size());

            NsPropertyField contact = field(a, c1, "CONTACT");
            contact.setFieldValue("Carol");
            operation(a, NsConfigurationProtocolMessage.PROPERTY_FIELD_CHANGED, c1, "CONTACT", "CONTACT", "-1", contact);
            // DIFF_OBJECTS compares c1 with the unchanged c3, and the result text lists each
            // differing field as property.field, then the two values separated by "<>".
            DiffCommand diff = find(operation(a, NsConfigurationProtocolMessage.COMMAND, new DiffCommand(DiffCommand.DIFF_OBJECTS, c1, c3)), DiffCommand.class);
            assertTrue(diff._result.contains("CONTACT.CONTACT: Carol <> "), diff._result);
            assertNull(find(operation(a, NsConfigurationProtocolMessage.COMMAND, new ClearModifiedCommand(c1)), ErrorMessageCommand.class));
            // With no undo history, undo answers actionNoneAvailable rather than an error.
            UndoRedoCommand undo = find(operation(a, NsConfigurationProtocolMessage.COMMAND, new UndoRedoCommand(UndoRedoCommand.actionUndo, "", "")), UndoRedoCommand.class);
            assertEquals(UndoRedoCommand.actionNoneAvailable, undo.getInt(UndoRedoCommand.action));
            assertNull(find(operation(a, NsConfigurationProtocolMessage.COMMAND, new UpdateAccessControlCommand(c1, new AccessControl(UserID.SUPER), false)),
                    ErrorMessageCommand.class));

            // The result's first key is the new object, found under Configuration Data, while the
            // name Cmd3 is gone.
            NsKey replacement = (NsKey) find(operation(a, NsConfigurationProtocolMessage.COMMAND, new ReplaceCommand(c1, c3)), CopyOperationResultCommand.class).getKeys().get(0);
            assertTrue(children(a, CFG).containsValue(replacement));
            assertFalse(children(a, CFG).containsKey("Cmd3"));
            operation(a, NsConfigurationProtocolMessage.COMMAND, new MoveCommand(c1, c2));
            assertTrue(children(a, c2).containsValue(c1));
            operation(a, NsConfigurationProtocolMessage.COMMAND, new DeleteCommand(c2));
            assertFalse(children(a, CFG).containsKey("Cmd2"));

            List<NsProtocolMessage> answers = a.request(NsConfigurationProtocolMessage.COMMAND, new HelpTextRequest(FOLDER, 0));
            // The help text answer can come either among the direct answers or after the ACK, so
            // both places are tried.
            HelpTextRequest help = onlyEvents(answers) ? a.await(HelpTextRequest.class) : (HelpTextRequest) args(answers).get(0);
            assertTrue(((Properties) help.getResult()).containsKey("DESCRIPTION.DESCRIPTION"));
            assertFalse(((AboutCommand) args(a.request(NsConfigurationProtocolMessage.COMMAND, new AboutCommand())).get(0)).getAboutInformation().isEmpty());
            long now = ((CurrentTimeCommand) args(a.request(NsConfigurationProtocolMessage.COMMAND, new CurrentTimeCommand())).get(0)).currentTimeMillis();
            // The server's clock must be within a minute of the test's.
            assertTrue(Math.abs(now - System.currentTimeMillis()) < 60000);
            LoginConflictCommand conflict = new LoginConflictCommand();
            conflict.setAction(LoginConflictCommand.CANCEL);
            assertTrue(onlyEvents(a.request(NsConfigurationProtocolMessage.COMMAND, conflict)), "no contention: nothing to answer");

            // A user whose preferences and password are set below, then checked from both sides.
            NsKey user = create(a, administrators(a), USER, "pwuser");
            UserPreferencesCommand preferences = new UserPreferencesCommand();
            preferences.setKey(user);
            preferences.setAddresses(new Vector<>(List.of("pw@example.org")));
            a.request(NsConfigurationProtocolMessage.COMMAND, preferences);
            // The addresses are read back as field EMAIL of property EMAIL_ADDRESSES at index 0.
            assertEquals("pw@example.org", ((NsPropertyField) args(a.request(NsConfigurationProtocolMessage.GET_PROPERTY_FIELD, user, "EMAIL_ADDRESSES", "EMAIL", "0")).get(4)).getFieldValue());
            MultiplePropertyCommand insert = new MultiplePropertyCommand();
            insert.key = user;
            insert.propertyID = "EMAIL_ADDRESSES";
            insert.commandID = MultiplePropertyCommand.INSERT;
            // INSERT adds a second entry to the multiple property, taking its size from 1 to 2.
            a.request(NsConfigurationProtocolMessage.COMMAND, insert);
            PropertySet set = (PropertySet) args(a.request(NsConfigurationProtocolMessage.GET_PROPERTY_SET, user)).get(1);
            assertEquals(2, ((NsMultipleProperty) set.getProperty("EMAIL_ADDRESSES")).size());

            try (ServerProcess.Client u = logon("pwuser", "")) {
                UserID id = (UserID) args(u.request(NsConfigurationProtocolMessage.GET_USER_ID, "pwuser")).get(0);
                u.request(NsConfigurationProtocolMessage.COMMAND, new SetUserPasswordCommand(id, "", "secret"));
                // pwuser then sends the same preferences for the Administrator, and these must not
                // be stored.
                preferences.setKey(children(a, administrators(a)).get("Administrator"));
                u.request(NsConfigurationProtocolMessage.COMMAND, preferences);
            }
            try (ServerProcess.Client u = server.connect()) {
                // After the password change, the empty password is rejected and the new one is
                // accepted.
                assertInstanceOf(LoginRejectedCommand.class, args(u.request(NsConfigurationProtocolMessage.LOGON, "pwuser", "", "0")).get(0));
            }
            logon("pwuser", "secret").close();
            assertNull(args(a.request(NsConfigurationProtocolMessage.GET_PROPERTY_FIELD, children(a, administrators(a)).get("Administrator"),
                    "EMAIL_ADDRESSES", "EMAIL", "0")).get(4), "no addresses set by another user");

            // The count of 60 makes one CreateCommand produce sixty folders, all named Many.
            operation(a, 82, new CreateCommand(new Vector<>(List.of(CFG)), FOLDER, "Many", 60));
            Vector<NsKey> many = many(a);
            List<NsProtocolMessage> started = a.request(NsConfigurationProtocolMessage.COMMAND, new DeleteCommand(many));
            // The ProgressUpdateCommand carries the operation id that CancelOperationCommand
            // needs; like the help text, it may come among the answers or later.
            String id = (onlyEvents(started) ? a.await(ProgressUpdateCommand.class)
                    : (ProgressUpdateCommand) args(started).get(0)).getOperationId();
            operation(a, NsConfigurationProtocolMessage.COMMAND, new CancelOperationCommand(id));
            // Canceling rolls back the deletions done so far, so all sixty folders remain.
            assertEquals(60, many(a).size(), "the canceled deletion is undone");
        }
    }

    /**
     * Collects every child of Configuration Data named Many; any argument that is not a
     * representation fails the instanceof check.
     */
    static Vector<NsKey> many(ServerProcess.Client c) throws Exception {
        Vector<NsKey> many = new Vector<>();
        for (Object o : args(c.request(NsConfigurationProtocolMessage.GET_FOLDERS_IN, CFG)))
            if (o instanceof ConfigurableObjectRepresentation && ((ConfigurableObjectRepresentation) o).name.equals("Many"))
                many.add(((ConfigurableObjectRepresentation) o).key);
        return many;
    }

    @Test
    void otherClientsGetTheDataEventsAndTheAuditLogTheChanges() throws Exception {
        try (ServerProcess.Client a = logon("Administrator", "")) {
            create(a, administrators(a), USER, "viewer");
            // Each watcher lists Configuration Data first, so the server sends it events about
            // that folder's children.
            try (ServerProcess.Client b = logon("Administrator", ""); ServerProcess.Client v = logon("viewer", "")) {
                b.request(NsConfigurationProtocolMessage.GET_FOLDERS_IN, CFG);
                v.request(NsConfigurationProtocolMessage.GET_FOLDERS_IN, CFG);
                NsKey key = create(a, CFG, FOLDER, "Seen");
                assertEquals(key, b.await(ObjectCreatedDataEvent.class).key);
                assertEquals(key, v.await(ObjectCreatedDataEvent.class).key);
                a.request(NsConfigurationProtocolMessage.FOLDER_RENAME, key, "Seen2", "false");
                assertEquals("Seen2", b.await(ObjectRenamedDataEvent.class).arg);
                NsPropertyField contact = field(a, key, "CONTACT");
                contact.setFieldValue("Dave");
                operation(a, NsConfigurationProtocolMessage.PROPERTY_FIELD_CHANGED, key, "CONTACT", "CONTACT", "-1", contact);
                assertEquals(key, v.await(FieldChangedDataEvent.class).key);
                a.request(NsConfigurationProtocolMessage.CUT_FOLDER, "1", key);
                assertEquals(key, b.await(ObjectDeletedDataEvent.class).key);
            }
        }
        // The audit log is read after the clients close, and it records each change with its path
        // under Configuration Data.
        String audit = Files.readString(folder.resolve("log/auditlog.txt"));
        assertTrue(audit.contains("Object: Configuration Data/Seen created from type " + FOLDER), audit);
        assertTrue(audit.contains("Object: Seen renamed to Configuration Data/Seen2"), audit);
        assertTrue(audit.contains("Configuration Data/Seen2 deleted from Configuration Data"), audit);
    }
}
