/*
 * A stand-in for the promotion (ad) server that the STORE screen reads; the real service is not
 * rebuilt. It serves, on 127.0.0.1, the app list at /getjar in the form PromotionCanvas reads
 * (each tag, one separator, the value, then '#') and one blank icon for every image it names.
 *
 *   java stubs/PromotionServer.java [port]      (port 8765 by default, as slice.jad names)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class PromotionServer {
    static final String[][] APPS = {
        {"Box Stacker", "Stack the boxes as high as they go without a fall."},
        {"Line Runner", "Run along the line and jump the gaps before the time runs out."},
        {"Colour Drop", "Drop the colours into the buckets that match them."},
        {"Ball Bounce", "Bounce the ball off the walls into the net."},
        {"Maze Mole", "Dig the mole a way out of the maze."},
        {"Tile Turn", "Turn the tiles until the picture is whole."},
        {"Rope Swing", "Swing from rope to rope across the river."},
        {"Word Hunt", "Find the hidden words in the grid of letters."},
        {"Dot Link", "Link the dots of one colour without crossing lines."},
        {"Fruit Sort", "Sort the falling fruit into their baskets."},
    };

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String base = "http://127.0.0.1:" + port + "/";
        byte[] icon = Files.readAllBytes(Path.of("stubs", "icon.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getjar", exchange -> {
            StringBuilder list = new StringBuilder("listofitem=" + APPS.length + "#");
            for (int i = 0; i < APPS.length; i++) {
                list.append("title").append(i).append('=').append(APPS[i][0]).append('#');
                list.append("imageurl").append(i).append('=').append(base).append("image/").append(i).append(".png#");
                list.append("appurl").append(i).append('=').append(base).append("app/").append(i).append('#');
                list.append("description").append(i).append('=').append(APPS[i][1]).append('#');
            }
            send(exchange, list.toString().getBytes(StandardCharsets.ISO_8859_1));
        });
        server.createContext("/image/", exchange -> send(exchange, icon));
        server.start();
        System.out.println("promotion stand-in on " + base);
    }

    static void send(HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
