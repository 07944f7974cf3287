/*
 * Runs an external command on its own thread while a small window shows the elapsed time and the
 * status of two StreamCollector threads that drain the process's error and output streams. execute
 * polls the process once a second until it exits or the user presses the destroy button. It then
 * waits for both collectors and shows any collected text through editor.showText before closing
 * the window. The constructor builds and shows the window, and start() then reaches execute
 * through run. runCommand is a static, blocking variant with no window that reports output the
 * same way.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ProcessRunner extends Thread implements ActionListener
 {

 EditorController editor;

 String[] command;
 String[] environment;
 File     directory;
 
 /**
  * Stay null until execute has started the process.
  */
 StreamCollector errorGobbler;
 StreamCollector inputGobbler;
 
 JFrame     frame;
 JTextArea  outputArea;
 JButton    destroyButton;
 /**
  * Volatile because the button handler on the event thread sets it while the polling loop on this
  * thread reads it.
  */
 volatile boolean 	destroyed;
   
 /**
  * command, envp and dir go to Runtime.exec unchanged; the initial status lists the command words
  * separated by spaces.
  */
 public ProcessRunner(EditorController editor, String[] command, String[] envp, File dir) 
  {
  this.editor 			= editor;
  this.command 			= command;
	this.environment	= envp;
	this.directory		= dir;
	this.destroyed   	= false;
	this.errorGobbler = null;
	this.inputGobbler = null;

  this.frame = new JFrame();
  // The window can be closed only through the button or at the end of execute.
  frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	Container contentPane = frame.getContentPane();

	String strStatus = "Executing program...\n\n";
	for (int i=0; i<command.length; i++) strStatus += command[i] + " ";

	outputArea	  = new JTextArea(strStatus, 5, 1);
	destroyButton = new JButton("Destroy Process");
	destroyButton.addActionListener(this);
	JPanel dlgPanel = new JPanel();
	dlgPanel.setLayout(new BorderLayout());
	dlgPanel.add(outputArea, BorderLayout.CENTER);
	dlgPanel.add(destroyButton, BorderLayout.SOUTH);
	contentPane.add(dlgPanel, BorderLayout.CENTER);

	frame.setTitle("Programm-Manager");
	Rectangle r = editor.frame.getBounds();

  // The window sits at the editor frame's top-left corner with a fixed 320x140 size.
  frame.setBounds(r.x, r.y, 320, 140);
  frame.setVisible(true);
	}  
  

 public void run() 
  {
  execute();
  }
  
  
  // first press requests termination, second press closes the window
  public void actionPerformed(ActionEvent ae)
   {
	 // A second press also stops any collector still running and disposes the window; execute may
	 // dispose it again after its final delay.
	 if (destroyed) 
	   { 
     if (errorGobbler.isAlive()) errorGobbler.destroy();
	   if (inputGobbler.isAlive()) inputGobbler.destroy();
	   frame.dispose();
 	   }
  destroyed = true;
  }
  
  
  public void setStatus(final String str)
   {
  // Called from the runner thread, so the Swing update is queued onto the event thread.
  SwingUtilities.invokeLater(new Runnable() { public void run() { outputArea.setText(str); } });
   }


	public void setButtonText(final String str)
   {
  SwingUtilities.invokeLater(new Runnable() { public void run() { destroyButton.setText(str); } });
   }
  

  public void execute()
   {
	 // The program name is used only in status messages and output titles.
	 String cmd = command[0];
   Runtime runtime = Runtime.getRuntime();

   Process process = null;

   try 
    {
	  StringBuffer errorStream = new StringBuffer();
	  StringBuffer inputStream = new StringBuffer();

	  process = runtime.exec(command, environment, directory);
 	  long startTime = System.currentTimeMillis();

    this.errorGobbler = new StreamCollector(process.getErrorStream(), errorStream); 
    this.inputGobbler = new StreamCollector(process.getInputStream(), inputStream);
  	errorGobbler.start();
  	inputGobbler.start();

  	// -9999 marks "still running"; exitValue throws IllegalThreadStateException until the process
  	// has ended.
  	int exitValue = -9999;
  	while ((!destroyed)&&(exitValue == -9999))
      {
    	// Checks once per second, so both the destroy request and the exit are noticed up to a
    	// second late.
    	try{ sleep(1000);}catch (Exception eee){}
    	try {exitValue = process.exitValue();}
    	catch (IllegalThreadStateException e)
     	 {exitValue = -9999;}

    		long curTime = System.currentTimeMillis();
    		// Whole seconds since start, e.g. 2500 ms elapsed shows as 2s.
    		long seconds =(curTime - startTime) / 1000;
    		setStatus("Programm \"" + cmd + "\" runs...\n\n" + "Time elapsed: \t" + seconds  + "s\n" + "Error-Stream: \t" + errorGobbler.getStatus() + "\n" + "Input-Stream: \t"  + inputGobbler.getStatus() + "\n");
				}

    // The loop also ends when destroy was pressed before the process exited; only then is the
    // process killed.
    if (destroyed)
      {    	
      process.destroy();
			setStatus("Programm \"" +	cmd + "\" destroyed.\n\n" + "Closing window...");
   		setButtonText("OK");
    	}
    else 
    	{
    	setStatus("Programm \"" + cmd + "\" terminated.\n\n" + "Closing window..."
			);
   		setButtonText("OK");
    	}

		// Joining before reading the buffers ensures their lengths cover everything the streams
		// delivered.
		errorGobbler.join();
		inputGobbler.join();

		
    // Each stream opens its own text window, and only when it produced output.
    if (errorStream.length() > 0)
      {
  		editor.showText("Process-Error", "Error-Stream of Process: " + cmd + "\n\n" + errorStream);
    	}
    
    if (inputStream.length() > 0)
      {
  		editor.showText("Process-Input", "Input-Stream of Process: " + cmd + "\n\n" + inputStream);
    	}
  	} 
  	catch (Exception e) 
  	{
  	// Any failure to start or watch the process replaces the status and is shown through the
  	// editor.
  	setStatus("Exception occured!");
  	setButtonText("OK");
  	editor.showException(e);
  	e.printStackTrace();
	} 

	// Brings the final status to the front for 1.5 seconds before the window closes.
	frame.toFront();
	try{ sleep(1500);}catch (Exception eee){}

	frame.dispose();  
  }
	

  /**
   * Blocks the calling thread until the process ends; Runtime.exec(String) splits the command at
   * whitespace, so quoted arguments are not kept together.
   */
  public static void runCommand(EditorController editor, String strCommand) 
  {
   Runtime runtime = Runtime.getRuntime();
   Process process = null;

   try 
    {
	  StringBuffer errorStream = new StringBuffer();
	  StringBuffer inputStream = new StringBuffer();

	  process = runtime.exec(strCommand);
 	  long startTime = System.currentTimeMillis();

	  StreamCollector errorGobbler = new StreamCollector(process.getErrorStream(), errorStream); 
	  StreamCollector inputGobbler = new StreamCollector(process.getInputStream(), inputStream);
  	errorGobbler.start();
  	inputGobbler.start();

  	// The collectors drain both pipes while this waits, so the process cannot stall on a full
  	// output buffer.
  	process.waitFor();

		errorGobbler.join();
		inputGobbler.join();
		
    if (errorStream.length() > 0)
      {
  		editor.showText("Process-Error", "Error-Stream of Process: " + strCommand + "\n\n" + errorStream);
    	}
    
    if (inputStream.length() > 0)
      {
  		editor.showText("Process-Input", "Input-Stream of Process: " + strCommand + "\n\n" + inputStream);
    	}
  	} 
  	catch (Exception e) 
  	{
  	editor.showException(e);
  	e.printStackTrace();
	} 

  }


}
