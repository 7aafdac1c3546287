// Small stand-in for the product centre (ESB), the outside server named by the setting
// china_life_product_server, which cannot be had. POST {"prdCode": "..."} with the header
// ESB-TRANNO answers the product's details (entity.bo.DetailBo JSON) kept in data/<prdCode>.json;
// an unknown code answers HTTP 404, which the callers report as a failed sync.
// Run: java stubs/product-centre/ProductCentre.java [port, default 8090] [data folder]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductCentre {

	private static final Pattern PRD_CODE = Pattern.compile("\"prdCode\"\\s*:\\s*\"([A-Za-z0-9_-]*)\"");

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/product-centre/data");
		if (!Files.isDirectory(data)) {
			data = Paths.get("data");
		}
		Path folder = data.toAbsolutePath();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/product/detail", ex -> detail(ex, folder));
		server.start();
		System.out.println("product centre on http://127.0.0.1:" + port + "/product/detail, data " + folder);
	}

	private static void detail(HttpExchange ex, Path folder) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (!"POST".equals(ex.getRequestMethod()) || ex.getRequestHeaders().getFirst("ESB-TRANNO") == null) {
			answer(ex, 400, "POST {\"prdCode\": ...} with the header ESB-TRANNO");
			return;
		}
		Matcher m = PRD_CODE.matcher(body);
		Path file = m.find() && !m.group(1).isEmpty() ? folder.resolve(m.group(1) + ".json") : null;
		if (file == null || !Files.isRegularFile(file)) {
			answer(ex, 404, "no product " + (file == null ? "code" : m.group(1)));
			return;
		}
		answer(ex, 200, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
