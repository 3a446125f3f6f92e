/*
 * Wraps an attachment's bytes and name as a read-only JavaBeans Activation DataSource. Every
 * getInputStream call opens a new stream over the same array, the content type is always generic
 * binary, and any attempt to write fails with an IOException.
 */
package itas.mail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * DataSource in memoria sul contenuto di un allegato.
 */
public class BufferedDataSource implements DataSource {

	private byte[] data;

	private String name;

	public BufferedDataSource(byte[] data, String name) {
		this.data = data;
		this.name = name;
	}

	public String getContentType() {
		return "application/octet-stream";
	}

	public InputStream getInputStream() throws IOException {
		return new ByteArrayInputStream(data);
	}

	public String getName() {
		return name;
	}

	public OutputStream getOutputStream() throws IOException {
		throw new IOException("BufferedDataSource in sola lettura");
	}
}
