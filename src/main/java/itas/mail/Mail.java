package itas.mail;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * La classe permette di spedire messaggi sia semplici sia con un allegato.
 * 
 * <br>
 * Codici dei messaggi di ritorno degli invii mail:<br>
 *   <br>
 * 0000  tutto ok<br>
 * 0001  errore di indirizzo mail<br>
 * 0002  errore di messaggistica / connessione<br>
 * 0003  errore generale<br>
 * */

public class Mail {
	/**
	 * Il messaggio mime
	 */
	private Message msg;

	/**
	 * La sessione
	 */
	private Session s;

	/**
	 * Interna caricamento parametri di invio ed instanza sessione mail
	 * 
	 * @param smtp
	 * @param mailFrom
	 * @param mailTo
	 * @param mailCc
	 * @param mailBcc
	 * @param mailObject
	 * @throws MessagingException
	 */
	private void preparaMail(String smtp, String mailFrom, String[] mailTo, String[] mailCc, String[] mailBcc, String mailObject) throws MessagingException {
		Properties props = new Properties();

		// Carico le proprieta che mi serviranno per la sessione
		props.put("mail.smtp.host", smtp);

		// Imposto che sia richiesta l' autenticazione sul server smtp
		props.put("mail.smtp.auth", "true");

		// Definisco una sessione con le caratteristiche che ho prima definito
		s = Session.getDefaultInstance(props, null);

		// Creo il messaggio MIME ed imposto a chi è indirizzato
		msg = new MimeMessage(s);

		// Mail da
		msg.setFrom(new InternetAddress(mailFrom));

		InternetAddress[] addressTo = new InternetAddress[mailTo.length];
		for (int i = 0; i < mailTo.length; i++)
			addressTo[i] = new InternetAddress(mailTo[i]);
		msg.setRecipients(Message.RecipientType.TO, addressTo);

		// Mail per copia carbone
		if (mailCc != null) {
			InternetAddress[] addressCc = new InternetAddress[mailCc.length];
			for (int i = 0; i < mailCc.length; i++)
				addressCc[i] = new InternetAddress(mailCc[i]);

			msg.setRecipients(Message.RecipientType.CC, addressCc);
		}

		// Mail per copia carbone nascosta
		if (mailBcc != null) {
			InternetAddress[] addressBcc = new InternetAddress[mailBcc.length];
			for (int i = 0; i < mailBcc.length; i++)
				addressBcc[i] = new InternetAddress(mailBcc[i]);

			msg.setRecipients(Message.RecipientType.BCC, addressBcc);
		}

		// Imposto l'oggetto del messaggio
		msg.setSubject(mailObject);
	}

	/**
	 * Spedisce realmente la mail utilizzando le condizioni di messaggistica impostate
	 * 
	 * @param smtp
	 * @param outLogin
	 * @param outPassword
	 * @throws NoSuchProviderException
	 * @throws MessagingException
	 */
	private void spedisciMail(String smtp, String outLogin, String outPassword) throws NoSuchProviderException, MessagingException {
		// Per spedire il messaggio creo una connessione
		Transport tra = s.getTransport("smtp");

		// Stabilisco la connessione
		tra.connect(smtp, outLogin, outPassword);

		// Spedisco effettivamente il messaggio
		tra.sendMessage(msg, msg.getAllRecipients());

		// Chiudo la connessione col server SMTP
		tra.close();
	}

	/**
	 * Invio MAIL semplice
	 * 
	 * 
	 * @param smtp
	 * @param smtpOutLogin
	 * @param smtpOutPassword
	 * @param mailFrom
	 * @param mailTo
	 * @param mailCc
	 * @param mailBcc
	 * @param mailObject
	 * @param mailText
	 * @param plainTextOnly
	 */
	public String sendSimpleMail(String smtp, String smtpOutLogin, String smtpOutPassword, String mailFrom, String[] mailTo, String[] mailCc, String[] mailBcc, String mailObject,
			String mailText, boolean plainTextOnly) {
		try {
			preparaMail(smtp, mailFrom, mailTo, mailCc, mailBcc, mailObject);

			// Inserisco un contenuto testuale
			if (plainTextOnly)
				msg.setContent(mailText, "text/plain");
			else
				msg.setContent(mailText, "text/html");

			// Spedisco effettivamente il messaggio
			spedisciMail(smtp, smtpOutLogin, smtpOutPassword);

			return "+OK 0000";
		} catch (AddressException ae) {
			return "-ERR0001 [" + ae.getMessage() + "]";
		} catch (MessagingException me) {
			return "-ERR0002 [" + me.getMessage() + "]";
		} catch (Exception ee) {
			return "-ERR0003 [" + ee.getMessage() + "]";
		}
	}

	/**
	 * Invio MAIL con allegato
	 * 
	 * 
	 * @param smtp
	 * @param smtpOutLogin
	 * @param smtpOutPassword
	 * @param mailFrom
	 * @param mailTo
	 * @param mailCc
	 * @param mailBcc
	 * @param mailObject
	 * @param mailText
	 * @param attachName
	 * @param attach
	 */
	public String sendAttachMail(String smtp, String smtpOutLogin, String smtpOutPassword, String mailFrom, String[] mailTo, String[] mailCc, String[] mailBcc, String mailObject,
			String mailText, String attachName, byte[] attach) {
		try {
			preparaMail(smtp, mailFrom, mailTo, mailCc, mailBcc, mailObject);

			// Inserisco un contenuto testuale
			MimeBodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setContent(mailText, "text/html");

			// creo un oggetto Multipart per la composizione
			Multipart multipart = new MimeMultipart();

			// Setto il primo contenuto
			multipart.addBodyPart( messageBodyPart );

			// Creo nuovo body part
			messageBodyPart = new MimeBodyPart();

			// Setto un dataSource per la gestione del contenuto dell'allegato
			DataSource source = new BufferedDataSource( attach, "" );

			// va impostato il datahandler al messaggio
			messageBodyPart.setDataHandler( new DataHandler( source ) );

			// Setto il nome del file per linvio
			messageBodyPart.setFileName( attachName );

			// Ed al quale aggiungo l allegato
			multipart.addBodyPart(messageBodyPart);

			// Lo aggiungo al messaggio
			msg.setContent(multipart);

			// Spedisco il messaggio
			spedisciMail(smtp, smtpOutLogin, smtpOutPassword);

			return "+OK 0000";
		} catch (AddressException ae) {
			return "-ERR0001 [" + ae.getMessage() + "]";
		} catch (MessagingException me) {
			return "-ERR0002 [" + me.getMessage() + "]";
		} catch (Exception ee) {
			return "-ERR0003 [" + ee.getMessage() + "]";
		}
	}

}
