/*
 * Runs each request on a new thread and reports back to the canvas. The whole body is read byte by
 * byte into memory, turned into a String with the platform's default encoding, and handed to
 * onDataReceived with the caller's phase unchanged. Any exception instead sets the canvas's error
 * flag. Either way the canvas is repainted afterwards.
 */
package com.elmerio.promotion;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches a URL over HTTP on a thread of its own and hands the body, as a String, to the canvas.
 */
final class Downloader {

    private PromotionCanvas canvas;

    Downloader(PromotionCanvas canvas) {
        this.canvas = canvas;
    }

    void download(final String url, final int phase) {
        new Thread() {
            public void run() {
                String body;
                try {
                    // An exception here or during the read skips onDataReceived, so on this thread
                    // a phase gets either its data or the error.
                    HttpConnection connection = (HttpConnection) Connector.open(url);
                    InputStream in = connection.openInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    int b;
                    while ((b = in.read()) != -1) {
                        out.write(b);
                    }
                    in.close();
                    connection.close();
                    body = new String(out.toByteArray());
                } catch (Exception e) {
                    canvas.showError(true);
                    canvas.repaint();
                    return;
                }
                canvas.onDataReceived(body, phase);
                canvas.repaint();
            }
        }.start();
    }
}
