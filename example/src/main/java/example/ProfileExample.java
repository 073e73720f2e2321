/*
 * Configures the library from the file named by the first argument and makes sure the user's home
 * directories and a profiles queue exist on the NEWS system. It then writes one profile through
 * ProfileManager and prints the stories of that queue and the profile files ProfileManager lists
 * for the user.
 */
package example;

import de.calvito.inews.IINewsSystem;
import de.calvito.inews.INewsBuilder;
import de.calvito.inews.ftp.StoryFile;
import de.calvito.inews.queue.IDirectory;
import de.calvito.inews.story.IStory;
import de.calvito.inews.story.Story;
import de.calvito.profilemanager.ProfileManager;

import java.io.File;

/**
 * Writes a profile for a user through ProfileManager and reads it back through the library.
 * Arguments: the INewsBuilder file, the user.
 */
public class ProfileExample {

	public static void main(String[] args) throws Exception {
		INewsBuilder builder = INewsBuilder.getInstance();
		builder.configure(new File(args[0]));
		IINewsSystem system = builder.getINewsSystem("NEWS");
		String user = args[1];

		// people.<first letter>.<user>.profiles
		String[] directories = { system.getHomeQueueName(), user.substring(0, 1), user };
		// The loop walks the dotted path one level at a time. The parent is looked up under the
		// path so far (the empty path for the first level) before the path grows, and only a
		// missing level is created, by its short name. For home queue people and user alice it
		// visits people, people.a and people.a.alice. An empty user makes substring throw.
		String path = "";
		for (String name : directories) {
			IDirectory parent = system.getDirectory(path);
			path = path.length() == 0 ? name : path + "." + name;
			if (!parent.containsDirectory(path)) {
				parent.createDirectory(name);
			}
		}
		IDirectory home = system.getDirectory(path);
		// As with the directories, the queue is checked by its full dotted name but created by its
		// last part only.
		String queueName = path + ".profiles";
		if (!home.containsQueue(queueName)) {
			home.createQueue("profiles");
		}

		ProfileManager manager = new ProfileManager(null);
		Story profile = new Story();
		profile.setBodyText("[HKEY_CURRENT_USER\\" + ProfileManager.INEWS_KEY + "\\" + user + "\\Preferences]\n"
			+ "\"Font\"=\"Courier\"");
		manager.writeProfile(profile, "morning shift", user, manager.getServers().get(0));

		for (IStory story : system.getQueue(queueName).getStories()) {
			Story s = new Story(story);
			System.out.println(s.getFieldValue(ProfileManager.TITLE_STORY_FIELD) + ": " + s.getBodyText());
		}
		for (StoryFile file : manager.getProfiles(user, manager.getServers().get(0))) {
			System.out.println("profile " + file.getStoryIdentifier() + " " + file.getName());
		}
	}
}
