package com.landeren;

import org.junit.Before;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;

import static com.landeren.Scene.*;
import static org.junit.Assert.*;

// the jobs behind the licence check, constructed and called past it
public class PipelineTest {

    @Before
    public void setUp() throws Exception {
        start();
        clear();
    }

    @Test
    public void takesCompressedRecordsFromATcpClientAndAnswersPolls() throws Exception {
        LinkedBlockingQueue<DataRecord> queue = new LinkedBlockingQueue<DataRecord>();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ClientAcceptor acceptor = new ClientAcceptor(() -> queue, port);
        new Thread(acceptor).start();
        Socket socket = null;
        for (int i = 0; i < 50 && socket == null; i++) {
            try {
                socket = new Socket("127.0.0.1", port);
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        OutputStream out = new DeflaterOutputStream(socket.getOutputStream(), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        long now = System.currentTimeMillis();
        send(out, "client 1");
        String tags = new String(new char[6000]).replace('\0', 't');
        send(out, now + "\t|x|10.1.2.3|tcp.80\te|f|g|h\t0|0.5\t" + tags + "\t7");
        send(out, (now + 700000) + "\ta|b|c|d\te|f|g|h\t5|0.5\t\t8");
        send(out, "poll");
        assertEquals("none", in.readLine());

        DataRecord record = queue.poll(10, TimeUnit.SECONDS);
        assertArrayEquals(new String[]{"10", "10.1", "10.1.2.3", "tcp.80"}, record.parts[0]);
        assertEquals(1, record.bytes);
        assertEquals(1, record.clientId);
        assertEquals(tags, record.tag);
        acceptor.setReply("slow down", 1);
        send(out, "poll");
        assertEquals("reply slow down", in.readLine());
        assertTrue(queue.isEmpty());
        socket.close();

        // a client that does not compress is let go
        Socket plain = new Socket("127.0.0.1", port);
        plain.setSoTimeout(10000);
        send(plain.getOutputStream(), "client 2");
        assertEquals(-1, plain.getInputStream().read());
    }

    private static void send(OutputStream out, String line) throws Exception {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Test
    public void handsTheReportedIdsToTheFileManager() throws Exception {
        File records = play(record(0, "a|b|c|d", "e|f|g|h", 10, "", 1));
        waitFor(() -> app.playing);
        new ReportTask(new StringBuilder("1,2,3")).run();
        assertEquals("1,2,3", Files.readAllLines(new File(records.getPath() + ".ids").toPath()).get(0));
    }

    @Test
    public void relaysEachPlainRecordToTheOutsideDisplay() throws Exception {
        LinkedBlockingQueue<DataRecord> in = new LinkedBlockingQueue<DataRecord>();
        LinkedBlockingQueue<DataRecord> out = new LinkedBlockingQueue<DataRecord>();
        MessageWorker worker = new MessageWorker(in, out);
        worker.relayEnabled = true;
        EventDispatcher sender = new EventDispatcher(worker.converter);
        app.sender = sender;
        Thread relay = new Thread(sender);
        relay.start();
        new Thread(worker).start();
        in.offer(new DataRecord(record(0, "a|b|c|d", "e|f|g|h", 10, "", 1)));
        in.offer(new DataRecord(record(1, "|b|c|d", "e|f|g|h", 10, "", 2)));
        in.offer(new DataRecord("text\tnot relayed"));
        for (int i = 0; i < 3; i++) {
            assertNotNull(out.poll(10, TimeUnit.SECONDS));
        }
        waitFor(() -> sender.output.committedCount() + sender.output.cancelledCount() == 2);
        assertEquals(1, sender.output.committedCount());
        assertEquals(1, sender.output.cancelledCount());
        worker.stopped = true;
        relay.interrupt();
        app.sender = null;
    }
}
