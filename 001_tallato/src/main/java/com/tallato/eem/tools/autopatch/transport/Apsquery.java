/*
 * Apsquery is a command-line client that asks a CGI, over HTTPS, for the status of an earlier
 * request named by a uid. It reads the required uid and address options and POSTs the uid with
 * credentials scoped to port 443 and realm "BCM". It then scans the response line by line for
 * status, uid and code elements and prints a pass or fail summary. Parse errors print usage and
 * stop; HTTP or I/O errors are reported and still end in the summary, with whatever was found.
 */
package com.tallato.eem.tools.autopatch.transport;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * <p>Description: Apsquery is a client program that queries the status of a previous AP request activity.
 * Apsquery uses HTTPS to access an AutoPatch CGI.
 * </p>
 */
public class Apsquery {
    public static void main(String[] args) {
        // Set a JVM trustStore
        System.setProperty("javax.net.ssl.trustStore", "/localdisk/www/cgi-bin/bkeygen/config/jssecacerts");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

        // Step:Get command line arguments
        // Step 2. COnstuct command line options
        Options options = new Options();
        // Both options take a value and are required, so BasicParser throws ParseException when
        // either is missing, which leads to usage output and no request.
        Option ouid = new Option("uid", true, "[uid number] the uid number specifies a previous AP request activity");
        Option oaddress = new Option("address", true, "[target IP address] IP address");
        ouid.setRequired(true);
        oaddress.setRequired(true);
        options.addOption(ouid);
        options.addOption(oaddress);
        // Step 3. Parse command arguments
        CommandLineParser parser = new BasicParser();
        CommandLine cmd;
        try {
            cmd = parser.parse(options, args);
        } catch (ParseException pe) {
            usage(options);
            // Returning here ensures cmd is assigned on every path that reaches the request code.
            return;
        }

        // Step 4. Get arguments
        String uid = cmd.getOptionValue("uid");
        if (cmd.hasOption("uid")) {
        }
        String address = cmd.getOptionValue("address");

        // The address is used verbatim as the host, so with no port the request goes to 443, the
        // port named in the AuthScope below.
        String myurl = "https://" + address + "/cgi-bin/Reporter/apscgi";

        // Step. Use PostMethod class
        PostMethod post = new PostMethod(myurl);
        // Lets HttpClient answer an authentication challenge using the credentials stored in the
        // client state.
        post.setDoAuthentication(true);

        String result = "";
        String status = "";
        String uui = "";
        String code = "";
        try {
            // Specify parameter name pairs
            post.addParameter("uid", uid);

            // Use Apache HttpClient class
            HttpClient client = new HttpClient();
            // These credentials are sent only for challenges matching this host, port 443 and
            // realm "BCM".
            client.getState().setCredentials(new AuthScope(address, 443, "BCM"), new UsernamePasswordCredentials(
                    "<username>", "<password>"));
            client.getParams().setParameter("http.useragent", "aptool");
            int returnCode = client.executeMethod(post);
            // Any status other than 200 skips parsing, leaving status empty and so forcing the
            // failure report.
            if (returnCode == HttpStatus.SC_OK) {
                // Parsing BCM respond message here
                BufferedReader br = new BufferedReader(new InputStreamReader(post.getResponseBodyAsStream()));
                String readLine;
                // Search for a line having <X> and <X>
                while (((readLine = br.readLine()) != null)) {
                    result = result + readLine;
                    if (readLine.indexOf("<status>") >= 0) {
                        status = readLine;
                    } else if (readLine.indexOf("<uid>") >= 0) {
                        uui = readLine;
                    } else if (readLine.indexOf("<code>") >= 0) {
                        code = readLine;
                    }
                }
                // Each captured raw line goes to Apsparse, and what getValueByName returns for
                // that element name at index 0 replaces the line.
                Apsparse xmlstatus = new Apsparse(status);
                status = xmlstatus.getValueByName("status", 0);

                Apsparse xmluid = new Apsparse(uui);
                uui = xmluid.getValueByName("uid", 0);

                Apsparse xmlcode = new Apsparse(code);
                code = xmlcode.getValueByName("code", 0);
            }
        } catch (Exception e) {
            // Any exception, including one from Apsparse, lands here and the summary below still
            // prints the values gathered up to that point.
            System.err.println("Error: " + e.getClass().getName() + " " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Release the connection.
            post.releaseConnection();
        }

        // print message
        if (status.length() == 0 || status.compareTo("pass") != 0) {
            // Reached when status is empty or not exactly "pass", as the comparison is
            // case-sensitive; "PASS" counts as a failure.
            System.out.println("Query activity failed with");
            System.out.println("    status=" + status);
            System.out.println("    uid=" + uui);
            System.out.println("    code=" + code);
        } else {
            System.out.println("Query activity pass with");
            System.out.println("    status=" + status);
            System.out.println("    uid=" + uui);
            System.out.println("    code=" + code);
        }


    }

    // Prints command line usage
    private static void usage(Options options) {
        // Prints help for the uid and address options; reached only when argument parsing fails.
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp("Apssend", options);
    }

}
