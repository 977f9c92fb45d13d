package com.landeren;

import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MainWindow extends JFrame {
    
    private JTextArea infoArea = new JTextArea();
    private JTextArea outputArea = new JTextArea();
    private JTextArea newsArea = new JTextArea();
    
    private JScrollPane outputScroll;
    private JScrollPane newsScroll;
    
    private JButton restartButton = new JButton(strings[18]);
    private JButton exitButton = new JButton(strings[16]);
    
    private JLabel statusLabel = new JLabel(strings[19]);
    
    private JTextField inputField = new JTextField(60);
    private JButton submitButton = new JButton(strings[17]);
    private boolean fullVersion;
    private static final String[] strings;
    
    public MainWindow(boolean hasVersion) {
    	fullVersion = hasVersion; 
        setTitle(strings[15]);
        setSize(1200, 700);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    }
    
    public void buildUi() throws FileNotFoundException, IOException {
    	int startupCount = LandeRen.startupCount;
    	addWindowListener(new WindowCloseListener(this));
    	JPanel panel = new JPanel();
    	do {
    	    if (!fullVersion) {
    	    	statusLabel.setText(strings[32]);
    	    }
    	    panel.setBackground(Color.black);
    	} while (false);
    	statusLabel.setForeground(new Color(0.3f, 1.0f, 0.6f));
        panel.add(statusLabel);
        add(panel);
        JPanel panel2 = new JPanel();
        panel2.setBackground(Color.black);
        panel2.add(inputField);
        panel2.add(submitButton);
        add(panel2);
    	    newsScroll = new JScrollPane(newsArea);
    	    newsArea.setText(fetchNews());
    	    newsArea.setLineWrap(true);
    	    newsArea.setWrapStyleWord(true);
    	    newsArea.setEditable(false);
    	    newsArea.setCaretPosition(0);
    	    newsScroll.setPreferredSize(new Dimension(1200, 250)); 
    	    add(newsScroll);
        add(infoArea);
        String info = readResource(strings[31]);
        if (fullVersion) {
            info = info.replace(strings[30], strings[27]).replace(strings[28], strings[25]);
            if (startupCount != 0) {
                do {
                	info = info.replace(strings[35], strings[29]);
                    info = info.replace(strings[34], strings[26]);
                } while (false);
            }
        } else {
        	info = info.replace(strings[35], strings[29]);
            info = info.replace(strings[34], strings[26]);
        }
        infoArea.setText(info);
        infoArea.setLineWrap(true);
        infoArea.setWrapStyleWord(true);
        infoArea.setEditable(false);
        outputScroll = new JScrollPane(outputArea);
        String expl;
        if (fullVersion) {
            expl = readResource(strings[33]);
            if (startupCount != 0) {
            	expl = readResource(strings[24]);
            }
        } else {
        	expl = readResource(strings[24]);
        }
        outputArea.setText(expl);
        outputArea.setLineWrap(true);
        outputArea.setWrapStyleWord(true);
        outputArea.setEditable(false);
        outputArea.setCaretPosition(0);
        add(outputScroll);
        JPanel panel3 = new JPanel();
        panel3.add(restartButton);
        panel3.add(exitButton);
        add(panel3);
        restartButton.addActionListener(new ActionListenerOneC(this));
        exitButton.addActionListener(new ActionListenerOneB(this));
        submitButton.addActionListener(new ActionListenerOneE(this));
    }
    
    private String readResource(String resource) throws IOException {
        int startupCount = LandeRen.startupCount;
    	ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream inputStream = loader.getResourceAsStream(resource);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String line;
        do {
        	while (true) {
        		if ((line = reader.readLine()) != null) {
        			builder.append(line);
                    builder.append(strings[20]);
                    if (startupCount != 0) break;
        		} else {
        			reader.close();
        			break;
        		}
        	}
        	break;
        } while (startupCount == 0);
        return builder.toString();
    }
    
    public void exit() {
        dispose();
        System.exit(0);
    }
    
    public void restart() {
        new Thread(new LandeRenStarter(this)).start();
        dispose();
    }
    
    private String fetchNews() {
       String news = strings[21];
       int startupCount;
       startupCount = LandeRen.startupCount;
        try {
            URL url = new URL(strings[23]);
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            StringBuilder all = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
            	all.append(line);
                all.append("\n");
                if (startupCount != 0) return news; 
            	if (startupCount == 0) continue;
            	
            }
            reader.close();
            return all.toString();
        } catch (Exception e) {
        	System.out.println(strings[22] + e);
            e.printStackTrace(System.out);                   
        }
        return news;
    }
          
      
  public void submit() {
	  
	  String input = inputField.getText().trim();
	  
      try {
    	  int authStatus = LicenseChecker.verifyLicense(input);
          
          if (authStatus != 0) {
              inputField.setText(LicenseChecker.statusMessage);
              return;
          }
          
          LandeRen.buildModeAlt = 666;
    	  
          boolean propertyMatches = false;
          if (System.getProperty(strings[3]).toLowerCase().indexOf(strings[4]) > -1)  {
             propertyMatches = true;
          }
   	  
   	  String licenseFolder = System.getProperty(strings[1]) + File.separator + strings[14];
   	  ensureDirectory(licenseFolder);
   	      
   	    // Write the license key into the file
   	  String licenseFilePath = licenseFolder + File.separator;
   	  PrintWriter licFileWriter = new PrintWriter(new FileWriter(licenseFilePath + strings[11]));
   	  licFileWriter.println(input); 
   	  licFileWriter.close();
   	  
   	  if (LicenseChecker.isRestricted()) {
   		  inputField.setText(strings[8]);
   		  String explain = readResource(strings[7]);
   		  explain = explain.replace(strings[5], strings[12]);
   		  explain = explain.replace(strings[9], strings[10]);
   		  infoArea.setText(explain);
   		  
   		  String expl = readResource(strings[6]);
   		  try {
   			  outputArea.setText(expl);
   			  outputArea.setCaretPosition(0);
   			  statusLabel.setText(strings[2]);
   			  if (LandeRen.startupCount == 0) return;
   		  } catch (Exception e) {
   			  throw e;
   		  }
   	  }
   	  
   	  try { 
   		  restart(); 
   	  } catch (Exception e) {
   		  throw e;
   	  }
   	  return;
   	  
      } catch (Exception e2) {
      
      String msg = strings[13] + e2;   
      inputField.setText(msg);
      System.out.println(msg);
      
      }
  }
    
    public static void ensureDirectory(String dirPath) throws IOException {
    	File dir = new File(dirPath);
    	do {
    		if (!dir.exists()) {
    			System.out.println(strings[0] + dirPath);
    			dir.mkdir();
    		}      
    	} while (false);
    }
    
    static {
         // Decodes the XOR-masked string table
         String[] encoded = {
             "", "", "", "", "", "", "", "", "", "", "", "",
             "", "", "", "", "", "", "", "", "", "", "", "",
             "", "", "", "", "", "", "", "", "", "", "", ""
         };
         String[] decoded = new String[36];
         for (int idx = 0; idx < decoded.length; idx++) {
             char[] chars = encoded[idx].toCharArray();
             for (int pos = 0; pos < chars.length; pos++) {
                 char key;
                 switch (pos % 5) {
                     case 0:
                         key = (char)10;
                         break;
                     case 1:
                         key = (char)74;
                         break;
                     case 2:
                         key = (char)124;
                         break;
                     case 3:
                         key = (char)10;
                         break;
                     default:
                         key = (char)41;
                         break;
                 }
                 chars[pos] = (char)(chars[pos] ^ key);
             }
             decoded[idx] = new String(chars).intern();
         }
         strings = decoded;
    }

}
