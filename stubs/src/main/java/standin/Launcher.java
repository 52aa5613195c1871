/*
 * Starts the Active Directory and Service Desk stand-ins from the sample data and keeps them
 * running until the process is stopped. Arguments: [LDIF file] [Service Desk data file].
 */
package standin;

public class Launcher
{
	public static void main(String[] args) throws Exception
	{
		AdServer.start(args.length > 0 ? args[0] : "stubs/data/ad.ldif", 389);
		ServiceDesk.start(args.length > 1 ? args[1] : "stubs/data/servicedesk.json");
		System.out.println("Stand-ins running; stop with Ctrl+C");
		Thread.currentThread().join();
	}
}
