/*
 * Loads a user's iNEWS client profile story from a per-user queue on an iNEWS server and writes
 * its body into the Windows registry under HKEY_CURRENT_USER, after deleting the user's previous
 * keys. It can also upload a keyboard file by FTP. login then starts the client and blocks until
 * it exits. If a profile was loaded, login exports the same registry keys back into the story and
 * saves it to the queue. While the client runs, a ProcessCounter thread polls the task list. If it
 * saw a second client, the save-back is skipped.
 */
package de.calvito.profilemanager;

import com.ice.jni.registry.NoSuchValueException;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

import de.calvito.inews.IINewsSystem;
import de.calvito.inews.INewsContext;
import de.calvito.inews.INewsStateException;
import de.calvito.inews.INewsSystem;
import de.calvito.inews.client.INewsClient;
import de.calvito.inews.ftp.IFTPConnection;
import de.calvito.inews.ftp.StoryFile;
import de.calvito.inews.queue.IQueue;
import de.calvito.inews.story.IStory;
import de.calvito.inews.queue.QueueIOException;
import de.calvito.inews.story.StoryFormatException;
import de.calvito.inews.story.INewsStory;
import de.calvito.inews.story.Story;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

public class ProfileManager {
	/**
	 * getRegistryUserName appends this to the user name for Unicode clients, so "smith" becomes
	 * the registry key name "smithu".
	 */
	private static final String UNICODE_USER_APPENDIX = "u";

	/**
	 * Polls the task list and remembers the highest number of running anws.exe processes seen.
	 */
	class ProcessCounter implements Runnable{
		/**
		 * Volatile because the counter thread writes it and the login thread reads it after the
		 * client exits. It keeps the highest count seen and never decreases.
		 */
		volatile int processCount = 0;
		volatile boolean stopRequested = false;
		@Override
		public void run() {
			// polls until stopped, or until a second client is seen, which the highest count keeps
			while(stopRequested == false && this.processCount < 2){
				try {
					ProcessBuilder pb = new ProcessBuilder();
					pb.redirectErrorStream(true);
					pb.command("c:\\windows\\system32\\tasklist.exe");
					Process p = pb.start();
					BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
					String line;
					int count = 0;
					while ((line = br.readLine()) != null) {
						// Each running anws.exe process gives one task-list line; the match
						// ignores case, so two running clients give a count of 2.
						if(line.trim().equals("") == false && line.toLowerCase().contains("anws.exe"))
							count++;
					}
					br.close();
					// Keeps the maximum: polls returning 1 and then 2 leave 2, which also ends the
					// loop.
					if(count > processCount)
						processCount = count;
				} catch (IOException e) {
					// A failure to run tasklist is only printed; the loop goes on and the count
					// stays as it was.
					e.printStackTrace();
				}
				try {
					// Waits two seconds between polls. An interrupt is printed and does not end
					// the loop; only stop() or a count of two does.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
		public int getProcessCount(){
			return this.processCount;
		}
		public void stop(){
			this.stopRequested = true;
		}
	}

	/**
	 * Registry paths relative to HKEY_CURRENT_USER; StartupInfo holds the LastUsedUserName string
	 * value.
	 */
	public static final String STARTUP_INFO_KEY = "Software\\Avid Technology\\iNEWS\\StartupInfo";
	public static final String INEWS_KEY = "Software\\Avid Technology\\iNEWS";
	public static final String NRCS_KEY = "Software\\Avid Technology\\iNEWS\\NRCS";
	public static final String LAST_USED_USER_NAME = "LastUsedUserName";
	public static final String LAST_MODIFIED_FLAG_NAME = "LastModified";
	/**
	 * Story field names: a non-empty keyboard field triggers the FTP upload in activateProfile,
	 * and writeProfile sets title when given a name.
	 */
	public static final String KEYBOARD_STORY_FIELD = "keyboard";
	public static final String TITLE_STORY_FIELD = "title";

	/**
	 * Last segment of the queue path built by getProfilesQueue.
	 */
	private String profileQueueName = "profiles";
	/**
	 * FTP working directory that the keyboard file is stored in.
	 */
	private String keyboardDirectory = "/tmp";

	/**
	 * Stays null until getINewsContext creates it from config.xml.
	 */
	INewsContext inewsContext = null;

	public ProfileManager(INewsContext inewsContext){
		this.inewsContext = inewsContext;
	}

	/**
	 * Returns null when the value is missing or is not a string value. The finally block closes
	 * the key on both the normal and the missing-value path before the result is examined.
	 */
	public static String getLastUserNameFromRegistry() throws RegistryException {
		RegistryKey startupInfo = Registry.openSubkey(Registry.HKEY_CURRENT_USER, STARTUP_INFO_KEY, RegistryKey.ACCESS_READ);
		RegistryValue rv;
		try {
			rv = startupInfo.getValue(LAST_USED_USER_NAME);
		} catch (NoSuchValueException e) {
			return null; // no data
		} finally {
			startupInfo.closeKey();
		}
		if(rv != null && rv instanceof RegStringValue){
			return ((RegStringValue) rv).getData();
		}

		return null;
	}

	public List<IINewsSystem> getServers(){
		return getINewsContext().getINewsSystems();
	}

	/**
	 * Returns the story files in the user's profiles queue, or null if the queue lookup returned
	 * null. Server state errors become a ProfileException whose message names the server when it
	 * is offline or down.
	 */
	public List<StoryFile> getProfiles(String username, IINewsSystem server) throws ProfileException{
		IQueue profilesQueue = null;
		try{
			profilesQueue = getProfilesQueue(username, server);
		}catch(INewsStateException e){
			String message = Messages.get("ProfileManager.profileLoadException");
			// For any other status, the message is only the base text.
			switch(e.getSystemStatus()){
			case INewsSystem.SYSTEM_OFFLINE: message += (Messages.get("ProfileManager.offlineException") + server.getName());
			break;
			case INewsSystem.SYSTEM_DOWN: message += (Messages.get("ProfileManager.downException") + server.getName());
			break;
			default: break;
			}
			throw new ProfileException(message, e);
		}catch(QueueIOException e){
			throw new ProfileException(Messages.get("ProfileManager.loadException"), e);
		}

		if(profilesQueue != null){
			try {
				// Arrays.asList gives a fixed-size list backed by the queue's array, so callers
				// cannot add or remove entries.
				return Arrays.asList(profilesQueue.getStoryFiles());
			} catch (QueueIOException e) {
				throw new ProfileException(Messages.get("ProfileManager.loadException"), e);
			}
		}else{
			return null;
		}
	}

	public List<INewsClient> getINewsClients(){
		return getINewsContext().getINewsClients();
	}

	/**
	 * Exports INEWS_KEY with true in a single call. The user variant below passes false for the
	 * top key and adds chosen subkeys one by one.
	 */
	protected INewsStory getProfileFromClient() throws RegistryException{

		INewsStory profileStory = null;

		String export = RegistryHelper.exportKey(Registry.HKEY_CURRENT_USER, INEWS_KEY, true);
		profileStory = new Story();
		profileStory.setBodyText(export);

		return profileStory;
	}

	/**
	 * Joins several exports with newlines: INEWS_KEY itself, every subkey of the user's key except
	 * Plugin, NRCS_KEY, and the NRCS subkeys that pass a name filter. The filters match
	 * deleteFromRegistry, so an import after a delete restores the same set of keys.
	 */
	protected INewsStory getProfileFromClient(String user) throws RegistryException{

		INewsStory profileStory = null;
		String newLine = "\n";

		String export = RegistryHelper.exportKey(Registry.HKEY_CURRENT_USER, INEWS_KEY, false);

		RegistryKey userKey = Registry.openSubkey(Registry.HKEY_CURRENT_USER, INEWS_KEY + "\\" + user, RegistryKey.ACCESS_READ);
		Enumeration<String> subKeys = userKey.keyElements();
		while(subKeys.hasMoreElements()){
			String subKey = subKeys.nextElement();
			// Takes the last path segment; a name without a backslash gives lastIndexOf -1 and so
			// stays whole.
			String relativeKey = subKey.substring(subKey.lastIndexOf("\\")+1, subKey.length());
			if("Plugin".equals(relativeKey) == false)
				export += (newLine + RegistryHelper.exportKey(Registry.HKEY_CURRENT_USER, INEWS_KEY + "\\" + user +"\\"+ subKey, true));
		}

		userKey.closeKey();

		export += (newLine + RegistryHelper.exportKey(Registry.HKEY_CURRENT_USER, NRCS_KEY, false));

		RegistryKey nrcs = Registry.openSubkey(Registry.HKEY_CURRENT_USER, NRCS_KEY, RegistryKey.ACCESS_READ);

		subKeys = nrcs.keyElements();
		String sep = "-";
		String queuePrefix = user + sep;
		while(subKeys.hasMoreElements()){
			String subKey = subKeys.nextElement();
			String relativeKey = subKey.substring(subKey.lastIndexOf("\\")+1, subKey.length());
			// Keeps subkeys with no "-" and those of this user. For user "smithu", "smithu-Q1" and
			// "Global" are exported, but "jones-Q1" is not.
			if(relativeKey.contains(sep) == false || relativeKey.startsWith(queuePrefix))
				export += (newLine + RegistryHelper.exportKey(Registry.HKEY_CURRENT_USER, NRCS_KEY +"\\"+ subKey, true));
		}

		nrcs.closeKey();

		profileStory = new Story();
		profileStory.setBodyText(export);

		return profileStory;
	}

	/**
	 * Removes the keys that getProfileFromClient(String) would export, leaving the user's Plugin
	 * subkey in place. Names are collected first and deleted only after the key is closed, so no
	 * key is deleted while its subkeys are being enumerated.
	 */
	protected void deleteFromRegistry(String user) throws RegistryException{

		RegistryKey userKey = Registry.openSubkey(Registry.HKEY_CURRENT_USER, INEWS_KEY + "\\" + user, RegistryKey.ACCESS_READ);
		if(userKey != null){
			Enumeration<String> subKeys = userKey.keyElements();
			List<String> toDelete = new ArrayList<String>();
			while(subKeys.hasMoreElements()){
				String subKey = subKeys.nextElement();
				String relativeKey = subKey.substring(subKey.lastIndexOf("\\")+1, subKey.length());
				if("Plugin".equals(relativeKey) == false){
					toDelete.add(subKey);
				}
			}
			userKey.closeKey();
			for(String del: toDelete){
				RegistryHelper.deleteKey(Registry.HKEY_CURRENT_USER, INEWS_KEY + "\\" + user, del);
			}
		}


		RegistryKey nrcs = Registry.openSubkey(Registry.HKEY_CURRENT_USER, NRCS_KEY, RegistryKey.ACCESS_READ);
		if(nrcs != null){
			Enumeration<String> subKeys = nrcs.keyElements();
			List<String> toDelete = new ArrayList<String>();
			String sep = "-";
			String queuePrefix = user + sep;
			while(subKeys.hasMoreElements()){
				String subKey = subKeys.nextElement();
				String relativeKey = subKey.substring(subKey.lastIndexOf("\\")+1, subKey.length());
				if(relativeKey.contains(sep) == false || relativeKey.startsWith(queuePrefix))
					toDelete.add(subKey);
			}
			nrcs.closeKey();
			for(String del: toDelete){
				RegistryHelper.deleteKey(Registry.HKEY_CURRENT_USER, NRCS_KEY, del);
			}
		}
	}

	/**
	 * Sets the title only when a name is given; login passes null, so a saved-back profile keeps
	 * its loaded title. Errors are mapped to ProfileException the same way as in getProfiles.
	 */
	public void writeProfile(INewsStory profile, String name, String user, IINewsSystem server) throws ProfileException {
		if(name != null){
			profile.setField(TITLE_STORY_FIELD, name);
		}

		IQueue profilesQueue = null;
		try{
			profilesQueue = getProfilesQueue(user, server);
		}catch(INewsStateException e){
			String message = Messages.get("ProfileManager.saveProfileException");
			switch(e.getSystemStatus()){
			case INewsSystem.SYSTEM_OFFLINE: message += (Messages.get("ProfileManager.offlineException") + server.getName());
			break;
			case INewsSystem.SYSTEM_DOWN: message += (Messages.get("ProfileManager.downException") + server.getName());
			break;
			default: break;
			}
			throw new ProfileException(message, e);
		}catch(QueueIOException e){
			throw new ProfileException(Messages.get("ProfileManager.saveProfileExceptionGeneral"), e);
		}

		try {
			profilesQueue.addStory(profile);
		} catch (QueueIOException e) {
			throw new ProfileException(Messages.get("ProfileManager.saveProfileExceptionGeneral"), e);
		}
	}

	/**
	 * Send keyboard to the first reachable ftp-server of the given system
	 * @param system		INewsSystem providing the ftp-servers
	 * @param keyboard		keyboard to be send
	 * @param user			user name used as prefix of the keyboard file name
	 * @throws IOException	if sending failed on every ftp-server
	 */
	public void sendKeyboard(IINewsSystem system, String keyboard, String user) throws IOException{

		// Tries the hosts in order and stops at the first successful upload. Every connection is
		// disconnected in the finally block. With an empty host list, nothing is sent and no
		// exception is thrown.
		String[] servers = system.getFTPServer();

		int attempt = 0;
		for(String ftpHost: servers){
			attempt++;
			IFTPConnection con = system.getFTPConnection(ftpHost);

			try{
				sendKeyboard(con, keyboard, user);
				break;
			}catch(IOException e){
				// Failures are swallowed until the last host. With three hosts, errors on the
				// first two are ignored and an error on the third is thrown.
				if(attempt == servers.length)
					throw e;
			}finally{
				con.disconnect();
			}
		}

	}

	/**
	 * Send keyboard to ftp-server
	 * @param con			IFTPConnection
	 * @param keyboard		keyboardname to send
	 * @param user			user name used as prefix of the keyboard file name
	 * @throws IOException	if an I/O error occurs. Inc. filehandle cannot be closed, ftp upload was not successful etc.
	 */
	private void sendKeyboard(IFTPConnection con, String keyboard, String user) throws IOException{
		// Logs in with an empty name and password. The file content is the keyboard string's bytes
		// in the default charset, and its name is user, a dot and the keyboard, e.g. "smith.kb7".
		con.login("", "");
		con.changeWorkingDirectory(keyboardDirectory);

		InputStream is = new ByteArrayInputStream(keyboard.getBytes());
		con.storeFile(user + '.' + keyboard, is);

		// the reply to the STOR command
		int replyCode = -1;
		String message = null;
		// Only replies above 400 count as failure; a code of exactly 400 passes. The code and text
		// are captured before the stream is closed, and the exception is thrown afterwards.
		if(con.getReplyCode() > 400){
			replyCode = con.getReplyCode();
			message = con.getReplyString().trim();
		}

		is.close();

		if(replyCode > 400){
			throw new IOException(replyCode + " - " + message);
		}

	}

	/**
	 * Requires a client. A profile additionally requires a non-empty user and a server. With no
	 * profile, it only records the user and runs the client, and nothing is saved.
	 */
	public void login(StoryFile profile, String user, IINewsSystem server, INewsClient client) throws ProfileException{

		if(client == null)
			throw new ProfileException(Messages.get("ProfileManager.23"));

		Story profileStory = null;

		if(profile != null){
			if(user == null || user.length() == 0){
				throw new ProfileException(Messages.get("ProfileManager.userNameNotSet"));
			}
			if(server == null){
				throw new ProfileException(Messages.get("ProfileManager.serverNotSet"));
			}
			// write profile
			profileStory = activateProfile(profile, user, server, client);
		}

		if(user != null){
			try {
				setLastUserName(user);
			} catch (RegistryException e1) {
				// don't make the login fail because of this
				e1.printStackTrace();
			}
		}

		Process inews;
		// After the import, the Preferences key of the registry user must exist, or the profile is
		// rejected before the client starts. For a Unicode client and user "smith", this is
		// HKEY_CURRENT_USER's name followed by \Software\Avid Technology\iNEWS\smithu\Preferences.
		String prefKey = preferencesKeyForUser(user, client);
		if(profileStory != null && RegistryHelper.keyExists(prefKey) == false){
			throw new ProfileException(Messages.get("ProfileManager.profileFormatException"));
		}

		// Always created so the finally block can stop it. Its thread is only started when a
		// profile was loaded; otherwise the count stays 0.
		ProcessCounter counter = new ProcessCounter();

		try {
			inews = INewsClient.startup(client, false, getCmdSwitches(client));

			Thread t = new Thread(counter, "ProcessCounterThread");
			if(profileStory != null)
				t.start();

			// Blocks until the client process exits. The finally block then asks the counter to
			// stop, whether startup succeeded or not.
			inews.waitFor();
		} catch (IOException e) {
			throw new ProfileException(Messages.get("ProfileManager.clientStartException"), e);
		} catch (InterruptedException e) {
			throw new ProfileException(Messages.get("ProfileManager.clientStoppedException"), e);
		}finally{
			counter.stop();
		}

		int processCount = counter.getProcessCount();

		// save profile
		if(profileStory != null && processCount < 2){
			INewsStory newProfile = null;
			try {
				newProfile = getProfileFromClient(getRegistryUserName(user, client.isUnicode()));
			} catch (RegistryException e) {
				throw new ProfileException(Messages.get("ProfileManager.readRegistryException"), e);
			}
			String text = newProfile.getBodyText();
			profileStory.setBodyText(text);
			writeProfile(profileStory, null, user, server);
		}
	}

	/**
	 * Steps run in order: load the story, parse it into a Story, upload the keyboard, delete the
	 * user's registry keys, then import the body. A keyboard failure aborts before the registry is
	 * touched. The parsed story is returned so login can save it back later.
	 */
	Story activateProfile(StoryFile profile, String user,
			IINewsSystem server, INewsClient client) throws ProfileException{

		IStory s = null;
		Story profileStory = null;

		// load profile
		try {
			s = getProfile(user, profile, server);
		}catch(INewsStateException e){
			String message = Messages.get("ProfileManager.profileLoadException");
			switch(e.getSystemStatus()){
			case INewsSystem.SYSTEM_OFFLINE: message += (Messages.get("ProfileManager.offlineException") + server.getName());
			break;
			case INewsSystem.SYSTEM_DOWN: message += (Messages.get("ProfileManager.downException") + server.getName());
			break;
			default: break;
			}
			throw new ProfileException(message, e);
		} catch (QueueIOException e) {
			throw new ProfileException(Messages.get("ProfileManager.profileLoadException2"), e);
		}

		// read profile files
		try {
			profileStory = new Story(s);
		} catch (StoryFormatException e) {
			throw new ProfileException(Messages.get("ProfileManager.profileReadException"), e);
		}

		// set the keyboard
		String keyboard = profileStory.getFieldValue(KEYBOARD_STORY_FIELD);

		if(keyboard != null && keyboard.length() != 0){
			try {
				sendKeyboard(server, keyboard, user);
			} catch (IOException e) {
				throw new ProfileException(Messages.get("ProfileManager.keyboardSetException"), e);
			}
		}

		// write registry
		String registryUser = getRegistryUserName(user, client.isUnicode());
		String regContents = profileStory.getBodyText();
		try {
			deleteFromRegistry(registryUser);
			RegistryHelper.importRegistry(regContents);
		} catch (RegistryException e) {
			throw new ProfileException(Messages.get("ProfileManager.registryWriteException"), e);
		}

		return profileStory;
	}

	INewsClient.CmdSwitch[] getCmdSwitches(INewsClient client){
		// Copies into an ArrayList because Arrays.asList is fixed-size. registryprefs is then
		// added once, only if it is absent.
		List<INewsClient.CmdSwitch> switches = new ArrayList<INewsClient.CmdSwitch>(Arrays.asList(client.getSwitches()));
		if(switches.contains(INewsClient.CmdSwitch.registryprefs) == false){
			switches.add(INewsClient.CmdSwitch.registryprefs);
		}
		return switches.toArray(new INewsClient.CmdSwitch[switches.size()]);
	}

	/**
	 * Creates the context on first use when none was passed to the constructor.
	 */
	protected INewsContext getINewsContext(){
		if(inewsContext == null){
			this.inewsContext = new INewsContext("config.xml");
		}
		return inewsContext;
	}

	protected IQueue getProfilesQueue(String username, IINewsSystem server) throws INewsStateException, QueueIOException{
		// With home queue "HOME" and user "smith", this gives "HOME.s.smith.profiles". An empty
		// user name makes charAt throw StringIndexOutOfBoundsException.
		return server.getQueue(server.getHomeQueueName() + "." + username.charAt(0) + "." + username + "." + profileQueueName);
	}

	protected IStory getProfile(String username, StoryFile profileStory, IINewsSystem server) throws INewsStateException, QueueIOException{
		IQueue profilesQueue = getProfilesQueue(username, server);

		return profilesQueue.getStory(profileStory);
	}

	String preferencesKeyForUser(String user, INewsClient client){
		String registryUser = getRegistryUserName(user, client.isUnicode());
		// Built with HKEY_CURRENT_USER's name in front, as RegistryHelper.keyExists expects a full
		// path here.
		return Registry.HKEY_CURRENT_USER.getName() + "\\" + INEWS_KEY + "\\" + registryUser + "\\" + "Preferences";
	}

	String getRegistryUserName(String user, boolean isUnicode){
		return isUnicode ? user + UNICODE_USER_APPENDIX : user;
	}

	/**
	 * Creates StartupInfo when missing, then writes LastUsedUserName. keyExists and createKey take
	 * the full path with the hive name, while openSubkey takes the hive and the relative path.
	 */
	public void setLastUserName(String user) throws RegistryException{
		String startupInfoKey = Registry.HKEY_CURRENT_USER.getName() + '\\' + STARTUP_INFO_KEY;
		if(RegistryHelper.keyExists(startupInfoKey) == false){
			RegistryHelper.createKey(startupInfoKey);
		}
		RegistryKey startupInfo = Registry.openSubkey(Registry.HKEY_CURRENT_USER, STARTUP_INFO_KEY, RegistryKey.ACCESS_WRITE);
		RegStringValue rsv = new RegStringValue(startupInfo, LAST_USED_USER_NAME);
		rsv.setData(user);
		startupInfo.setValue(rsv);
		startupInfo.closeKey();
	}

	public String getProfileQueueName() {
		return profileQueueName;
	}

	/**
	 * Changes the queue used by every later profile read and write.
	 */
	public void setProfileQueueName(String profileQueueName) {
		this.profileQueueName = profileQueueName;
	}

	public String getKeyboardDirectory() {
		return keyboardDirectory;
	}

	/**
	 * Takes effect on the next keyboard upload.
	 */
	public void setKeyboardDirectory(String keyboardDirectory) {
		this.keyboardDirectory = keyboardDirectory;
	}

}
