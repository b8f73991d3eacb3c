package unnamed;

import java.util.Properties;

public class MailConfig {
	private String username;
	private String password;
	
	// outgoing server name & port number
	private String host;
	private String port = "25";
	
	// does the outgoing server require authentication?
	private boolean auth = false;
	
	// email subject and body
	private String subject;
	private String body;
	
	// sender and recipient
	private String sender;
	private String recipient;
	
	// Convert to java.util.Properties used by javax.mail
	public Properties toProperties(){
		// Set properties for Javamail
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.auth",auth ? "true" : "false");
		
		return props;
	}
	
	/**
	 * Setter and Getter methods for mail configurations
	 */
	public void setHost(String host){
		this.host = host;
	}
	
	public void setAuth(boolean auth){
		this.auth = auth;
	}
	
	public void setPort(String port){
		this.port = port;
	}
	
	public boolean isAuth(){
		return auth;
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject){
		this.subject = subject;
	}
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

}
