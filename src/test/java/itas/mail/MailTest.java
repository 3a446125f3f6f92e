/*
 * Starts a fresh GreenMail SMTP server with one authenticating user before each test and sends
 * mail through Mail. It checks recipients in to, cc and bcc, plain and HTML bodies, attachments,
 * and the "+OK 0000" and "-ERRnnnn [" result strings. Messages are read back either from the inbox
 * of a single address or from GreenMail's list of all received messages.
 */
package itas.mail;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailTest {

	private GreenMail smtp;

	@Before
	public void start() {
		smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// Mail authenticates with these credentials; errorCodes passes a different password to
		// force an authentication failure.
		smtp.setUser("mittente@itas.example", "utente", "segreta");
	}

	@After
	public void stop() {
		smtp.stop();
	}

	/**
	 * Returns the i-th message, counted from 0, delivered to that address, in arrival order.
	 */
	private MimeMessage inbox(String address, int i) throws Exception {
		GreenMailUser user = smtp.getManagers().getUserManager().getUserByEmail(address);
		return smtp.getManagers().getImapHostManager().getInbox(user).getMessages().get(i).getMimeMessage();
	}

	@Test
	public void simpleMailReachesToCcAndBcc() throws Exception {
		String[] to = { "x@a.example", "x@b.example" };
		// true sends text/plain; the second call passes false for HTML and null cc and bcc, which
		// must be accepted.
		assertEquals("+OK 0000", new Mail().sendSimpleMail("localhost", "utente", "segreta", "mittente@itas.example",
				to, new String[] { "x@c.example" }, new String[] { "x@d.example" }, "Oggetto", "Testo", true));
		assertEquals("+OK 0000", new Mail().sendSimpleMail("localhost", "utente", "segreta", "mittente@itas.example",
				to, null, null, "Html", "<b>Testo</b>", false));
		// All four addresses, the bcc one included, get the first message as plain text.
		for (String who : new String[] { "a", "b", "c", "d" }) {
			MimeMessage got = inbox("x@" + who + ".example", 0);
			assertEquals("Oggetto", got.getSubject());
			assertEquals("Testo", got.getContent());
			assertTrue(got.getContentType().startsWith("text/plain"));
		}
		// The second message in b's inbox is the HTML one, because each send appends to the inbox.
		MimeMessage html = inbox("x@b.example", 1);
		assertEquals("<b>Testo</b>", html.getContent());
		assertTrue(html.getContentType().startsWith("text/html"));
	}

	@Test
	public void attachMailCarriesNameAndBytes() throws Exception {
		byte[] data = { 0, 1, 2, (byte) 0xff, 'x' };
		// The bytes include 0 and 0xff so the check shows the attachment survives transfer
		// encoding unchanged.
		assertEquals("+OK 0000", new Mail().sendAttachMail("localhost", "utente", "segreta", "mittente@itas.example",
				new String[] { "a@itas.example" }, null, null, "Allegato", "<p>Vedi</p>", "dati.bin", data));
		// Expects a two-part multipart: the HTML body first, the attachment second.
		MimeMultipart mp = (MimeMultipart) smtp.getReceivedMessages()[0].getContent();
		assertEquals(2, mp.getCount());
		assertEquals("<p>Vedi</p>", mp.getBodyPart(0).getContent());
		Part att = mp.getBodyPart(1);
		assertEquals("dati.bin", att.getFileName());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		att.getDataHandler().writeTo(out);
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	public void errorCodes() {
		Mail m = new Mail();
		// A malformed address gives -ERR0001, and the wrong password below gives -ERR0002; both
		// carry a bracketed detail.
		assertTrue(m.sendSimpleMail("localhost", "utente", "segreta", "mittente@itas.example",
				new String[] { "non valido@@" }, null, null, "O", "T", true).startsWith("-ERR0001 ["));
		assertTrue(m.sendAttachMail("localhost", "utente", "sbagliata", "mittente@itas.example",
				new String[] { "a@itas.example" }, null, null, "O", "T", "f", new byte[1]).startsWith("-ERR0002 ["));
		// Neither failing call may deliver anything.
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
