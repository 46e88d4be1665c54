package de.u2d.vos.server.ventari.api.rest;

import de.u2d.vos.server.ventari.dto.MailMerge;

import java.util.List;

/**
 * Data holds the list of mail merges, or the merged document as Base64 text in "pdf" or "zip".
 */
public class MailMergeResponse extends Response<MailMergeResponse.MailMergeResponseData> {

	public static class MailMergeResponseData {
		private List<MailMerge> result;
		private String pdf;
		private String zip;

		public List<MailMerge> determineResult() {
			return result;
		}

		public String determinePDF() {
			return pdf;
		}

		public String determineZIP() {
			return zip;
		}

		public void setResult(List<MailMerge> result) {
			this.result = result;
		}

		public void setPdf(String pdf) {
			this.pdf = pdf;
		}

		public void setZip(String zip) {
			this.zip = zip;
		}
	}
}
