package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.net.NsProtocolMessage;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * A server started by a test as the README starts it: Main in a working folder that holds a copy
 * of the settings that ship in 001_com/server, on a free port.
 */
public class ServerProcess {
    public final Path folder;
    public final int port;
    private final StringBuffer output = new StringBuffer();
    /** options of the server's JVM (e.g. -Dname=value), before its main class */
    public final List<String> jvmOptions = new ArrayList<>();
    /** the class path of the server's JVM */
    public String classPath = System.getProperty("java.class.path");
    private Process process;

    public ServerProcess(Path folder) throws IOException {
        this.folder = folder;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Path settings = new File("server").toPath();
        for (String name : new String[] {"datastore.ini", "cs-create.sql", "help.txt", "registry", "icons"}) {
            try (Stream<Path> files = Files.walk(settings.resolve(name))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = folder.resolve(settings.relativize(p).toString());
                    if (Files.isDirectory(p))
                        Files.createDirectories(to);
                    else if (!Files.exists(to))
                        Files.copy(p, to);
                }
            }
        }
    }

    /** Starts Main with the given options and waits until it logs that it is ready. */
    public ServerProcess start(String... options) throws Exception {
        if (!launch(options))
            throw new IllegalStateException("The server did not start:\n" + output);
        return this;
    }

    /** Starts Main with the given options; true once it logs that it is ready, false if it ended. */
    public boolean launch(String... options) throws Exception {
        return launch(Main.class, options);
    }

    /** Starts a main class of the tests that starts the server in its JVM; waits until it is ready. */
    public ServerProcess start(Class<?> main, String... options) throws Exception {
        if (!launch(main, options))
            throw new IllegalStateException("The server did not start:\n" + output);
        return this;
    }

    /** Runs a main class that starts the server in its own JVM, until that JVM ends. */
    public void run(Class<?> main) throws Exception {
        launch(main);
        process.waitFor(120, TimeUnit.SECONDS);
        Thread.sleep(200);
    }

    private boolean launch(Class<?> main, String... options) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true"));
        command.addAll(jvmOptions);
        command.addAll(Arrays.asList("-cp", classPath, main.getName(), "port=" + port));
        command.addAll(Arrays.asList(options));
        process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroyForcibly));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null;)
                    output.append(line).append('\n');
            } catch (IOException e) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        long end = System.currentTimeMillis() + 120000;
        while (output.indexOf("Server Ready") < 0 && process.isAlive() && System.currentTimeMillis() < end)
            Thread.sleep(100);
        return output.indexOf("Server Ready") >= 0;
    }

    public String output() {
        return output.toString();
    }

    /** Writes the text to the server's standard input and closes it (the cli option reads it). */
    public void input(String text) throws IOException {
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes());
        }
    }

    /** Waits up to 60 s for the server's output to hold the text; whether it does. */
    public boolean await(String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; output.indexOf(text) < 0 && System.currentTimeMillis() < end;)
            Thread.sleep(100);
        return output.indexOf(text) >= 0;
    }

    /**
     * Runs a command-line tool in its own JVM in a folder, with the tests' class path after the
     * given entries (null for none); its output (standard output and error).
     */
    public static String tool(Path folder, String classPath, String... javaArguments) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-cp", (classPath == null ? "" : classPath + File.pathSeparator)
                + System.getProperty("java.class.path")));
        command.addAll(Arrays.asList(javaArguments));
        Process p = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor(120, TimeUnit.SECONDS);
        return out;
    }

    /** Stops the server through its own stop option and waits for it to end. */
    public String stop() throws Exception {
        Process stopper = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), Main.class.getName(),
                "port=" + port, "stop").directory(folder.toFile()).redirectErrorStream(true).start();
        stopper.getInputStream().transferTo(OutputStream.nullOutputStream());
        stopper.waitFor(60, TimeUnit.SECONDS);
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new IllegalStateException("The server did not stop:\n" + output);
        }
        Thread.sleep(200);
        return output();
    }

    /** A client connection: the handshake, then protocol messages. */
    public Client connect() throws IOException {
        return new Client(new Socket("127.0.0.1", port));
    }

    public static class Client implements AutoCloseable {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            socket.setSoTimeout(60000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            out.write(com.jalrilor.configurator.common.NsConstants.HANDSHAKE.getBytes("ISO-8859-1"));
        }

        public void send(NsProtocolMessage m) throws IOException {
            m.write(out);
            out.flush();
        }

        /** The messages that answer one request, up to and without its ACK (2000). */
        public List<NsProtocolMessage> receive() throws IOException {
            List<NsProtocolMessage> answers = new ArrayList<>();
            for (NsProtocolMessage m; (m = NsProtocolMessage.read(in)).getAction() != NsConfigurationProtocolMessage.ACK;)
                answers.add(m);
            return answers;
        }

        /** The next message, whatever it answers. */
        public NsProtocolMessage next() throws IOException {
            return NsProtocolMessage.read(in);
        }

        /**
         * Reads messages until one whose first argument is of the type (an operation's answers after
         * the ACK, a data event) and returns that argument.
         */
        public <T> T await(Class<T> type) throws IOException {
            for (;;) {
                NsProtocolMessage m = next();
                Object first = m.numArgs() > 0 ? m.getNextObject() : null;
                if (type.isInstance(first))
                    return type.cast(first);
            }
        }

        public List<NsProtocolMessage> request(int action, Object... arguments) throws IOException {
            NsProtocolMessage m = new NsProtocolMessage();
            m.setAction(action);
            for (Object a : arguments) {
                if (a instanceof Integer)
                    m.setNextArgument((Integer) a);
                else if (a instanceof String)
                    m.setNextArgument((String) a);
                else
                    m.setNextArgument((com.jalrilor.util.Serializable) a);
            }
            send(m);
            return receive();
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
