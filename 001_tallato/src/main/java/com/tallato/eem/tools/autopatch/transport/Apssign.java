/*
 * Builds signed distribution requests for a patch system and writes them to an output directory,
 * returning a user-facing message string instead of throwing. createPackage maps the displayed
 * type label to an internal type, formats the schedule, and runs the private validators in order.
 * A push request zips the input directory into a payload, signs it, and records it in an
 * Apsmessage table. A fetch request records a Base64 source URI instead of a payload. In both
 * cases the whole table is then signed through Apscrypto and serialised to an XML request file.
 */
package com.tallato.eem.tools.autopatch.transport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.binary.Base64;

public class Apssign {

	
	/**
	 * Runs createPackage with fixed local directories, the default certificate alias and the
	 * current time as the schedule, then prints the returned message.
	 */
	public static void main(String[] args) {
		Apssign apssign = new Apssign();
		String type = "patch";
		String cert = "default";
		String inDir = "D:\\src\\prj\\aps\\misc\\newpatch";
		String outDir = "D:\\src\\prj\\aps\\misc";
		Date dnow = new Date();
		
		String message = apssign.createPackage(type,false,dnow,"1",cert,inDir,outDir,"","","","","");
		System.out.println(message);
	}

	/**
	 * Accepts only the five internal type names, compared case-insensitively, so callers must map
	 * display labels first, as createPackage does.
	 */
	private boolean validateType(String type)	{
		if (type == null || type == "")	{
			return false;
		}else if (type.compareToIgnoreCase("pushpatch") == 0)	{
			return true;
		}else if (type.compareToIgnoreCase("fetchpatch") == 0)	{
			return true;
		}else if (type.compareToIgnoreCase("pushkeycode") == 0)	{
			return true;
		}else if (type.compareToIgnoreCase("fetchkeycode") == 0)	{
			return true;
		}else if (type.compareToIgnoreCase("fetchcontrol") == 0)	{
			return true;
		}
		return false;
	}
	
	/**
	 * Accepts one of four frequency words, ignoring case.
	 */
	private boolean validateFrequency(String frequency)	{
		if (frequency == null || frequency == "")	{
			return false;
		}else if ((frequency.compareToIgnoreCase("once") == 0) ||
				(frequency.compareToIgnoreCase("daily") == 0) ||
				(frequency.compareToIgnoreCase("weekly") == 0)||
				(frequency.compareToIgnoreCase("monthly") == 0))	{
			return true;			
		 }
		return false;
	}

	/**
	 * Expects the layout produced by createPackage, three space-separated parts: year:month:day, a
	 * weekday name and hour:minute, with an optional fourth frequency part. For example, a time
	 * part "09:05" splits into hour 9 and minute 5, both inside the checked ranges. Any text with
	 * fewer than three parts passes only if it begins with "immediate".
	 */
	private boolean validateSchedule(String schedule)	{
		int year,month,day,hour,minutes;
		String frequency;
		//an empty schedule is accepted
		if (schedule == null || schedule == "")		{
			schedule = "";
			return true;
		}
		//check schedule format
		String parts[];
		parts = schedule.split(" ");
		if (parts.length < 3) {
			if (schedule.substring(0,9).compareToIgnoreCase("immediate") == 0)	{
				return true;
			}else {
				return false;
			}
		}
		//check year month day
		String ymd = parts[0];
		String YMD[];
		YMD = ymd.split(":");
		if (YMD.length != 3)	{
			return false;
		}else	{
			if (YMD[0] != "*")	{
				year = Integer.parseInt(YMD[0]);
				// The year range excludes 2008 itself, so the first accepted year is 2009 and the
				// last is 2030.
				if ((year <= 2008)||(year > 2030))	{
					return false;
				}
			}
			if (YMD[1] != "*")	{
				month = Integer.parseInt(YMD[1]);
				if ((month <= 0)||(month > 12))	{
					return false;
				}
			}
			if (YMD[2] != "*")		{
				day = Integer.parseInt(YMD[2]);
				if ((day <= 0)||(day > 31))	{
					return false;
				}
			}
		}
		//check day of week
		String wod = parts[1];
		// Weekday names are matched in English, which is why createPackage formats with
		// Locale.ENGLISH.
		if (!((wod.compareToIgnoreCase("Monday")==0)||
			(wod.compareToIgnoreCase("Tuesday")==0)||
			(wod.compareToIgnoreCase("Wednesday")==0)||
			(wod.compareToIgnoreCase("Thursday")==0)||
			(wod.compareToIgnoreCase("Friday")==0)||
			(wod.compareToIgnoreCase("Saturday")==0)||
			(wod.compareToIgnoreCase("Sunday")==0)))	{
			return false;
		}
		//check hour minute
		String hm = parts[2];
		String HM[];
		HM = hm.split(":");
		if (HM.length != 2)	{
			return false;
		}else	{
			if (HM[0] != "*")	{
				hour = Integer.parseInt(HM[0]);
				if ((hour < 0)||(hour > 24))	{
					return false;
				}
			}
			if (HM[1] != "*")	{
				minutes = Integer.parseInt(HM[1]);
				if ((minutes < 0)||(minutes > 60))	{
					return false;
				}
			}
		}
		//check frequency
		if (parts.length == 3){
			return true;
		}
		frequency = parts[3];
		if (!((frequency.compareToIgnoreCase("Once")==0)||
			(frequency.compareToIgnoreCase("Daily")==0)||
			(frequency.compareToIgnoreCase("Weekly")==0)||
			(frequency.compareToIgnoreCase("Monthly")==0)))	{
			return false;
		}
		return true;
	}

	/**
	 * Delegates to Apscrypto.verifyCert and turns any exception into false, so a lookup failure
	 * reads the same as an invalid alias.
	 */
	private boolean validateCert(String aliasname)	{
		if (aliasname == null || aliasname == "")	{
			return false;
		}else	{
			boolean rc = false;
			try{
				Apscrypto apcrypt = new Apscrypto();
				rc = apcrypt.verifyCert(aliasname);
			}catch (Exception e) {
				return false;
			}
			return rc;
		}
	}

	/**
	 * Passes only if the path is an existing directory holding at least one name ending in ".zip".
	 * The push step later zips every plain file in the directory, not only those zip files.
	 */
	private boolean validateInDir(String inDir)	{
		File dir = new File(inDir);
		boolean found = false;
		if (!dir.exists())	{
			return false;
		}
		if (!dir.isDirectory())	{
			return false;
		}

		String[] files = dir.list();
		for (int i= 0;i<files.length;i++)	{
			if (files[i].endsWith(".zip"))	{
				found = true;
			}
		}
		return found;
	}
	
	/**
	 * A missing directory is created with mkdir, which makes only the last path level, so its
	 * parent must already exist.
	 */
	private boolean validateOutDir(String outDir)	{
		File dir = new File(outDir);
		if (!dir.exists())	{
			return dir.mkdir();
		}
		if (!dir.isDirectory())	{
			return false;
		}
		return true;
	}
	
	/**
	 * Names the request file from the current time to the minute, for example "aprequest_" plus a
	 * twelve-digit stamp plus ".xml". Each call reads the clock on its own.
	 */
	private String createRequestFileName(String outDir)	{
		String name = "aprequest_";
		//format date string
		Date dateNow = new Date ();
	    SimpleDateFormat dateformatYYYYMMDD = new SimpleDateFormat("yyyyMMddHHmm");
	    name += dateformatYYYYMMDD.format( dateNow );
	    name += ".xml";
		return outDir+File.separator+name;
	}

	/**
	 * Same naming scheme as the request file, with the "appackage_" prefix and a ".zip" extension.
	 */
	private String createPackageFileName(String outDir)	{
		String name = "appackage_";
		//format date string
		Date dateNow = new Date ();
	    SimpleDateFormat dateformatYYYYMMDD = new SimpleDateFormat("yyyyMMddHHmm");
	    name += dateformatYYYYMMDD.format( dateNow );
	    name += ".zip";
		return outDir+File.separator+name;
	}

	
	/**
	 * Returns either the first validation or I/O error message or a success summary listing the
	 * files written. Input directory and fetch parameters are checked only on their own branch.
	 */
	public String createPackage(String type, boolean immediate,Date date,
			String frequency,String alias, 
			String inDir,String outDir, 
			String fetchMethod, String remoteServer,
			String remoteUser,String remotePass,String remoteDir){

		String reqFileName;
		// Any type starting with "fetch", ignoring case, counts as a fetch. This covers both the
		// internal names and the "Fetch ..." labels before they are mapped.
		boolean isPush = !type.regionMatches(true, 0, "fetch", 0, 5);
		
		//switch client selected type to internal defined type
		if (type.compareToIgnoreCase("Push Software Updates") == 0)	{
			type = "pushpatch";
		}else if (type.compareToIgnoreCase("Fetch Software Updates") == 0)	{
			type = "fetchpatch";
			isPush = false;
		}else if (type.compareToIgnoreCase("Push Keycode File") == 0)	{
			type = "pushkeycode";
		}else if (type.compareToIgnoreCase("Fetch Keycode File") == 0)	{
			type = "fetchkeycode";
			isPush = false;
		}else if (type.compareToIgnoreCase("Fetch Control File") == 0)	{
			type = "fetchcontrol";
			isPush = false;
		}
		//format date string
	    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy:MM:dd EEEE HH:mm", Locale.ENGLISH);
	    // Produces the date, weekday and time form that validateSchedule parses. The "immediate"
	    // flag replaces it entirely.
	    String schedule = dateformat.format( date );
	    if (immediate == true)	{
	    	schedule = "immediate";
	    }
	    
		//validate input parameters
	    if (!validateType(type))	{
	    	return "Wrong package type ("+type+"), please select the right package type.";
	    }
	    if (!validateFrequency(frequency))	{
	    	return "Wrong date frequency ("+frequency+"), please select the right date frequency.";
	    }
	    if (!validateSchedule(schedule))	{
	    	return "Wrong schedule format ("+schedule+"), please fill in the right schedule.";
	    }
	    if (!validateCert(alias))	{
	    	return "Invalid certificate path ("+alias+"), please choose the right path.";
	    }
	    if (!validateOutDir(outDir))	{
	    	return "Output directory is not valid ("+outDir+"), please select the right directory.";
	    }

		//concatenate frequency with schedule
		schedule += " "+frequency;
		
	    reqFileName = createRequestFileName(outDir);
		Apsmessage messageTable = new Apsmessage();
		
		// The push branch writes two files: the zipped payload and the XML request that carries
		// the payload's signature.
		if (isPush)	{//create package and request xml file
			//validate package parameters
			if (!validateInDir(inDir))	{
		    	return "Input directory is not valid ("+inDir+"), please select the right directory.";
			}
			String pacFileName = createPackageFileName(outDir);
			
			//zip up input files
			BufferedInputStream source = null;
			try{
				FileOutputStream dest = new FileOutputStream(pacFileName);
				ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
	            // Set the compression method
	            out.setMethod(ZipOutputStream.DEFLATED);
	            // Copy buffer
	            byte[] data = new byte[2048];
	            
	            File packFile = new File(inDir);
				
				String[] files = packFile.list();
				// Only the top level of inDir is packed. Subdirectories are skipped, not recursed,
				// and each entry is named by its bare file name.
				for (int i= 0;i<files.length;i++)	{
					//validate files, skip directories and pick up files
					File tFile = new File(inDir+File.separator+files[i]);
					if (!tFile.isDirectory())		{
						FileInputStream inFile = new FileInputStream(inDir+File.separator+files[i]);
						source = new BufferedInputStream(inFile, 2048);
						ZipEntry entry = new ZipEntry(files[i]);
		                out.putNextEntry(entry);
		                int count = 0;
		                // Copies the file in 2048-byte chunks. read returns -1 at end of file,
		                // which ends the loop.
		                while((count = source.read(data,0,2048)) != -1){
		                    out.write(data, 0, count);
		                }
		                source.close();
					}
				}
				out.close();
			}catch (Exception e)	{
				return "Failed to compress the files in source dir, please check the permission and try again!";
			}
			
			// Size and name are read back from the finished zip, so they describe the file as
			// written to disk.
			File pacFile = new File(pacFileName);
			long pacSize = pacFile.length();
			String pacName = pacFile.getName();
			String pacLeng = String.valueOf(pacSize);
			String data;

			try{
				Apscrypto apcrypt = new Apscrypto();
				PrivateKey privateKey = apcrypt.readPrivateKey(alias);
				byte[] signedBytes = apcrypt.signFile(pacFileName,privateKey);
				
				// The payload signature is stored Base64-encoded as the input data field, next to
				// the payload's name and byte length.
				data = new String ( Base64.encodeBase64 (signedBytes ));
			}catch (Exception e)	{
				return "Failed to sign the package, please check the installation and keys, then try again.";
			}
			
			messageTable.setInput(pacName, 					messageTable.getInputtype(),
					messageTable.getInputpath(), 		pacLeng,
					messageTable.getInputmethod(),		data);
			
			messageTable.setAction(type, 				messageTable.getActioncomponent(),
					messageTable.getActionformat(),		messageTable.getActionapply(),
					messageTable.getActionexecute(),	schedule);
			
			// The footer is set before signing so that its level and alias are covered by the
			// signature. The signature value itself is filled in afterwards.
			messageTable.setFoot("Level 2", 						alias, 
					"");

			try{
				//sign all information (table) 
				Apscrypto apcrypt = new Apscrypto();
				PrivateKey privateKey = apcrypt.readPrivateKey(alias);					
				// Signs the serialised table before setFootsigvalue runs, so the signed text is
				// the table without its own signature value.
				byte[] signedBytes = apcrypt.signData(messageTable.toString(), privateKey);
				
				Base64 b64 = new Base64();
				byte[] b = b64.encode(signedBytes);
				String s = new String(b);
				messageTable.setFootsigvalue(s);
			}catch (Exception e)	{	
				return "Failed to sign the request, please check the certificate and try again.";
			}
			
			//write apsmessage to xml file
			try{
				//write to file
				BufferedWriter out = new BufferedWriter(new FileWriter(reqFileName));
				// Writes the same toString form that was signed, now including the signature
				// value.
				out.write(messageTable.toString());
				out.close();
			}catch (IOException e)	{
				return "Failed to write to output directory, please check the out dir and try again.";
			}

			String rc = "Package created successful!";
			rc += "\nNew package request file: "+reqFileName;
			rc += "\nNew package payload file: "+pacFileName;
			rc += "\nPlease copy the 2 files onto a USB drive for application.";
			rc += "\nOr apply them through the package distribution window.";
			rc += "\nPlease note: the size of the payload file determines the time required to apply the package.";
			rc += "\nIt's about 50MBytes per minute speed through USB drive.";
			return rc;

		}else	{ //create fetch request xml file
			//validate fetch parameters
			if (fetchMethod != null && !fetchMethod.isEmpty())	{
				// The "usb" method ignores any entered remote settings and fills in fixed local
				// values, including the directory "/mnt/usb". Any other non-empty method requires
				// all four remote fields.
				if (fetchMethod.equals("usb"))	{
					remoteServer="localhost";
					remoteUser="default";
					remotePass="default";
					remoteDir = "/mnt/usb";
				}else	{
					if (remoteServer == null || remoteServer.isEmpty())	{
						return "Please fill in a remote server name.";
					}else if (remoteUser == null || remoteUser.isEmpty())	{
						return "Please fill in a remote user name.";
					}else if (remotePass == null || remotePass.isEmpty())	{
						return "Please fill in a remote user password.";
					}else if (remoteDir == null || remoteDir.isEmpty()) {
						return "Please fill in a remote dir on the remote server specified.";
					}
				}
			}else	{
				return "Please select a fetch method.";
			}
			
			String  encodedPass = remotePass;
			try{
				// The password is only Base64-encoded, using the platform default charset, before
				// it is placed in the URI.
				byte[] eBytes = remotePass.getBytes();                                                      
				Base64 b64 = new Base64();                                                                 
				byte[] b = b64.encode(eBytes);                                                             
				encodedPass = new String(b);

			}catch (Exception e)	{
				return "Failed to sign the package, please check the password input, then try again.";
			}
			//fetch:// user:password@ server /dir
			String uri = fetchMethod + "://";
			uri += remoteUser + ":";
			uri += encodedPass + "@";
			uri += remoteServer;
			if (remoteDir.charAt(0) != '/')
			{
				uri += "/";
			}
			uri += remoteDir;
			
			// For fetch requests the input length field holds the URI's character count, and the
			// input name is left empty.
			long pacSize = uri.length();
			String pacName = "";
			String pacLeng = String.valueOf(pacSize);
			String data;

			try{
				byte[] uriBytes = uri.getBytes();
				// The whole URI, credentials included, is Base64-encoded into the input data field
				// in place of a payload signature.
				data = new String ( Base64.encodeBase64 (uriBytes ));
			}catch (Exception e)	{
				return "Failed to sign the package, please check the installation and keys, then try again.";
			}
			
			messageTable.setInput(pacName, 					messageTable.getInputtype(),
					messageTable.getInputpath(), 		pacLeng,
					messageTable.getInputmethod(),		data);
			
			messageTable.setAction(type, 				messageTable.getActioncomponent(),
					messageTable.getActionformat(),		messageTable.getActionapply(),
					messageTable.getActionexecute(),	schedule);
			
			messageTable.setFoot("Level 2", 					alias, 
					"");

			try{
				//sign all information (table) 
				Apscrypto apcrypt = new Apscrypto();
				PrivateKey privateKey = apcrypt.readPrivateKey(alias);					
				// Signed in the same way and in the same order as in the push branch, so the
				// footer signature covers the fetch table before its own value is set.
				byte[] signedBytes = apcrypt.signData(messageTable.toString(), privateKey);
				
				Base64 b64 = new Base64();
				byte[] b = b64.encode(signedBytes);
				String s = new String(b);
				messageTable.setFootsigvalue(s);
			}catch (Exception e)	{	
				return "Failed to sign the request, please check the certificate and try again.";
			}
			
			//write apsmessage to xml file
			try{
				//write to file
				BufferedWriter out = new BufferedWriter(new FileWriter(reqFileName));
				out.write(messageTable.toString());
				out.close();
			}catch (IOException e)	{
				return "Failed to write to output directory, please check the out dir and try again.";
			}

			String rc = "Package created successful!";
			rc += "\nNew package request file: "+reqFileName;
			rc += "\nPlease copy this one file onto a USB drive for application.";
			rc += "\nOr apply them through the package distribution window.";
			return rc;

		}
	}
	
	
	
	
	
}
