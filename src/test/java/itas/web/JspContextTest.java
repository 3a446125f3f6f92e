/*
 * Runs Pagina, a servlet that acts like a JSP page, inside embedded Jetty with sessions and a
 * context init parameter. It drives the page with an HttpClient that keeps the session cookie
 * between requests. Each response body shows whether HtmlUtil.seqOk accepted the request, the next
 * seqId, the init parameter, an absent request parameter and the session list as it was before
 * that request. Together these bodies trace the sequence guard across four requests.
 */
package itas.web;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

public class JspContextTest {

	/** Fa quello che fa una pagina JSP: controlla la sequenza e scrive il prossimo seqId. */
	public static class Pagina extends HttpServlet {
		@Override
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
			// One JspContext per request, wrapping the request, the response and the servlet
			// context.
			JspContext cx = new JspContext(request, response, getServletContext());
			// Read before the update below, so the first response prints "-" even though that
			// request stores a,b.
			String[] lista = cx.getSessionArrStringAttribute("lista");
			// An absent parameter comes back as "", not null, as the "[]" in every expected body
			// shows.
			if (!cx.getRequestStringParameter("lista").equals("")) {
				cx.setSessionArrStringAttribute("lista", cx.getRequestStringParameter("lista").split(","));
			}
			boolean ok = HtmlUtil.seqOk(cx);
			response.getWriter().print(ok + " " + HtmlUtil.getSeqId(cx) + " " + cx.getInitParameter("ambiente") + " ["
					+ cx.getRequestStringParameter("assente") + "] " + (lista == null ? "-" : String.join("|", lista)));
		}
	}

	@Test
	public void sequenceGuardInServletContainer() throws Exception {
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		// No port is set, so the connector listens on one chosen at start; getLocalPort reads it
		// back.
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setInitParameter("ambiente", "collaudo");
		context.addServlet(new ServletHolder(new Pagina()), "/pagina.jsp");
		server.setHandler(context);
		server.start();
		try {
			// The CookieManager returns the session cookie, so the stored list and the sequence
			// counter survive across requests.
			HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
			String base = "http://127.0.0.1:" + connector.getLocalPort() + "/pagina.jsp?";
			// Pairs of query and expected body: init=true starts at seqId 1; sending the current
			// seqId is accepted and advances the counter (1 to 2, then 2 to 3); resending the
			// stale 2 returns false, yet the counter still moves on to 4.
			String[] attesi = { "init=true&lista=a,b", "true 1 collaudo [] -", "seqId=1", "true 2 collaudo [] a|b",
					"seqId=2", "true 3 collaudo [] a|b", "seqId=2", "false 4 collaudo [] a|b" };
			for (int i = 0; i < attesi.length; i += 2) {
				HttpRequest get = HttpRequest.newBuilder(URI.create(base + attesi[i])).build();
				assertEquals(attesi[i + 1], client.send(get, HttpResponse.BodyHandlers.ofString()).body());
			}
		} finally {
			server.stop();
		}
	}
}
