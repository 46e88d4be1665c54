/*
 * REST implementation of the Ventari operations. Each call builds a URI under the normalized
 * system URL, sends it through a single RestTemplate with an Authorization header, and unwraps the
 * typed Response envelope in evaluateResponse. Transport errors, unusable HTTP responses and
 * envelope statuses other than 200 or 201 all surface as VentariClientException. The RestTemplate
 * is built once in the constructor, and its TLS setup depends on certCheck. readEventConfig
 * combines three GET requests into one EventConfig.
 */
package de.u2d.vos.server.ventari.api.rest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.u2d.vos.server.infrastructure.BasicAuth;
import de.u2d.vos.server.ventari.api.VentariClient;
import de.u2d.vos.server.ventari.api.VentariClientException;
import de.u2d.vos.server.ventari.api.VentariStatus;
import de.u2d.vos.server.ventari.dto.EventConfig;
import de.u2d.vos.server.ventari.dto.File;
import de.u2d.vos.server.ventari.dto.MailMerge;
import de.u2d.vos.server.ventari.dto.Participant;
import de.u2d.vos.server.ventari.dto.ParticipantSearch;
import de.u2d.vos.server.ventari.dto.ParticipantStatus;
import de.u2d.vos.server.ventari.dto.TokenValue;
import de.u2d.vos.server.ventari.dto.TokenValueList;
import de.u2d.vos.server.ventari.dto.VentariAuthToken;

import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Optional;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class VentariRestClient extends VentariClient {

	private static final Logger LOG = LoggerFactory.getLogger(VentariRestClient.class);

	private RestTemplate restTemplate;

	public VentariRestClient(Builder builder) {
		// super must run first because createRestTemplate reads the certCheck value that it sets.
		super(builder);
		createRestTemplate();
	}

	private UriComponentsBuilder getUriBuilder(String restPath) {
		return UriComponentsBuilder.fromHttpUrl(this.systemUrl + restPath);
	}

	private void createRestTemplate() {
		// self-signed certificates are only accepted when the certificate check is disabled
		if (this.certCheck) {
			this.restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory());
			return;
		}
		try {
			// TrustSelfSignedStrategy lets this SSL context accept self-signed certificate chains.
			SSLConnectionSocketFactory socketFactory = new SSLConnectionSocketFactory(new SSLContextBuilder()
					.loadTrustMaterial(null, new TrustSelfSignedStrategy())
					.build());
			CloseableHttpClient httpClient = HttpClients.custom().setSSLSocketFactory(socketFactory).build();
			this.restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory(httpClient));
		} catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
			// If the SSL context cannot be built, the default factory is used, so certificates are
			// still verified despite the disabled check.
			this.restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory());
		}
	}

	private String getAuthorization() {
		// A bearer token takes precedence over basic auth; with neither set, an empty
		// Authorization value is sent.
		if (this.bearerToken != null) {
			return this.bearerToken;
		} else if (this.basicAuth != null) {
			return this.basicAuth.getToken(this.hashPassword);
		}
		return "";
	}

	/**
	 * Headers only, with no body, for use with GET requests.
	 */
	private HttpEntity<String> getHttpHeaders() {
		HttpHeaders headers = new HttpHeaders();
		headers.add("Authorization", this.getAuthorization());
		return new HttpEntity<>(headers);
	}

	/**
	 * Checks two levels: the HTTP status must be 2xx with a body, then the envelope status must be
	 * 200 or 201. For example, HTTP 200 with envelope status 404 throws with the body, and HTTP
	 * 204 without a body throws with 204.
	 */
	private <T> T evaluateResponse(ResponseEntity<? extends Response<T>> response) throws VentariClientException {
		if (response.getStatusCode().is2xxSuccessful() && response.hasBody()) {
			if (response.getBody().getStatus() == 200 || response.getBody().getStatus() == 201) {
				return response.getBody().getData();
			} else {
				throw new VentariClientException(response.getBody());
			}
		} else {
			throw new VentariClientException(response.getStatusCode().value());
		}
	}

	private <T> T callGET(URI uri, Class<? extends Response<T>> responseType) throws VentariClientException {
		try {
			ResponseEntity<? extends Response<T>> response = this.restTemplate
					.exchange(uri, HttpMethod.GET, this.getHttpHeaders(), responseType);
			return this.evaluateResponse(response);
		} catch (RestClientException e) {
			LOG.warn("could not call ventari rest api: " + e.getMessage());
			throw new VentariClientException(500);
		}

	}

	/**
	 * Same as callGET, but the caller supplies the entity, including any body and headers.
	 */
	private <T> T callPOST(URI uri, HttpEntity<?> entity, Class<? extends Response<T>> responseType) throws VentariClientException {
		try {
			ResponseEntity<? extends Response<T>> response = this.restTemplate
					.exchange(uri, HttpMethod.POST, entity, responseType);
			return this.evaluateResponse(response);
		} catch (RestClientException e) {
			LOG.warn("could not call ventari rest api: " + e.getMessage());
			throw new VentariClientException(500);
		}
	}


	public List<MailMerge> listMailMerge() throws VentariClientException {
		URI uri = this.getUriBuilder("mailmerge/{eventId}").buildAndExpand(this.eventId).toUri();
		MailMergeResponse.MailMergeResponseData data = this.callGET(uri, MailMergeResponse.class);
		return data.determineResult();
	}
	
	/**
	 * Optional parameters are added only when they are given, e.g. event 3, mail merge 7,
	 * participant 12, zip false gives "mailmerge/3/7?participantIds=12"; buildAndExpand fills the
	 * path variables in order.
	 */
	private MailMergeResponse.MailMergeResponseData getMailMergeResponseData(int mailMergeId, Integer participantId, Integer language, boolean zip) throws VentariClientException {
		UriComponentsBuilder uriBuilder = this.getUriBuilder("mailmerge/{eventId}/{mailMergeId}");
		if (zip) {
			uriBuilder.queryParam("isZipFile", 1);
		}
		if (participantId != null) {
			uriBuilder.queryParam("participantIds", participantId);
		}
		if (language != null) {
			uriBuilder.queryParam("languageId", language);
		}
		URI uri = uriBuilder.buildAndExpand(this.eventId, mailMergeId).toUri();
		return this.callGET(uri, MailMergeResponse.class);
	}
	
	public byte[] createPDF(int mailMergeId, Integer participantId, Integer language) throws VentariClientException {
		MailMergeResponse.MailMergeResponseData responseData = this.getMailMergeResponseData(mailMergeId, participantId, language, false);
		// The PDF arrives Base64-encoded; invalid Base64 makes the decoder throw
		// IllegalArgumentException.
		return Base64.getDecoder().decode(responseData.determinePDF());
	}
	
	public byte[] createZIP(int mailMergeId, Integer participantId, Integer language) throws VentariClientException {
		MailMergeResponse.MailMergeResponseData responseData = this.getMailMergeResponseData(mailMergeId, participantId, language, true);
		return Base64.getDecoder().decode(responseData.determineZIP());
	}

	/**
	 * Returns the upload still Base64-encoded, while getFile requests the same URI and decodes the
	 * content.
	 */
	public String getFileAsBase64(int participantId, int fieldId) throws VentariClientException {
		URI uri = this.getUriBuilder("participants/{participantId}/uploads/{fieldId}").
				queryParam("filterEventId", this.eventId).buildAndExpand(participantId, fieldId).toUri();
		return this.callGET(uri, FileResponse.class).getAsBase64();
	}
	
	public File getFile(int participantId, int fieldId) throws VentariClientException {
		URI uri = this.getUriBuilder("participants/{participantId}/uploads/{fieldId}").
				queryParam("filterEventId", this.eventId).buildAndExpand(participantId, fieldId).toUri();
		FileResponse.FileResponseData responseData = this.callGET(uri, FileResponse.class);
		File file = new File();
		file.setName(responseData.getFileName());
		file.setContent(Base64.getDecoder().decode(responseData.getContent()));
		file.setMimeType(responseData.getMimeType());
		return file;
	}

	@Override
	public VentariStatus checkVentari() {
		URI uri = this.getUriBuilder("health").build().toUri();
		// Any request failure throws instead of returning STATUS_ERROR, so STATUS_ERROR only
		// reflects a false health flag.
		boolean health = this.callGET(uri, HealthResponse.class).health;
		return health ? VentariStatus.STATUS_OK : VentariStatus.STATUS_ERROR;
	}

	@Override
	public Participant loadParticipant(int participantId) {
		URI uri = this.getUriBuilder("participants/{participantId}").
				queryParam("filterEventId", this.eventId).buildAndExpand(participantId).toUri();
		ParticipantSearch ps = this.callGET(uri, ParticipantSearchResponse.class);
		final int cntParticipants = ps.getParticipants().size();
		// The response is a search result, so exactly one participant is required.
		if (cntParticipants == 1) {
			return ps.getParticipants().get(0);
		} else if (cntParticipants == 0) {
			throw new VentariClientException("participant.not-found");
		} else {
			throw new VentariClientException("participant.not-unique");
		}
	}

	private Participant saveParticipant(PostParticipant p) {
		// Headers are built here rather than through getHttpHeaders because this entity also
		// carries the participant as its body.
		HttpHeaders headers = new HttpHeaders();
		headers.add("Authorization", this.getAuthorization());
		HttpEntity<PostParticipant> entity = new HttpEntity<>(p, headers);

		URI uri = this.getUriBuilder("participants/{participantId}").
				queryParam("filterEventId", this.eventId).
				buildAndExpand(p.getParticipantId() != null ? p.getParticipantId() : "").toUri();

		ParticipantSearch ps = this.callPOST(uri, entity, ParticipantSearchResponse.class);

		// Zero results are also reported as not-unique here.
		if (ps.getParticipants().size() == 1) {
			return ps.getParticipants().get(0);
		} else {
			throw new VentariClientException("participant.not-unique");
		}

	}

	@Override
	public Participant createParticipant(TokenValueList values) {
		PostParticipant p = new PostParticipant();
		p.setEventId(this.eventId);
		p.addValues(values);
		return this.saveParticipant(p);
	}

	@Override
	public Participant updateParticipant(int participantId, TokenValueList values) {
		PostParticipant p = new PostParticipant();
		p.setParticipantId(participantId);
		p.setEventId(this.eventId);
		p.addValues(values);
		return this.saveParticipant(p);
	}

	@Override
	public ParticipantSearch searchParticipant(TokenValueList values, Integer limit) {
		UriComponentsBuilder uriBuilder = this.getUriBuilder("participants").
				queryParam("event", eventId);

		// check special values for filter
		Optional<TokenValue> optFieldStatus = values.get("status");
		if (optFieldStatus.isPresent()) {
			uriBuilder.queryParam("filterStatus", optFieldStatus.get().getValue());
			values.removeVal("status");
		}

		Optional<TokenValue> optFieldId = values.get("id");
		if (optFieldId.isPresent()) {
			uriBuilder.queryParam("filterId", optFieldId.get().getValue());
			values.removeVal("id");
		}

		// The remaining tokens are sent as a JSON map in filterFields; if none remain, the
		// parameter is omitted.
		if (!values.getValues().isEmpty()) {
			String fieldsString = "";
			try {
				fieldsString = new ObjectMapper().writeValueAsString(values.toMap());
			} catch (JsonProcessingException e) {
				throw new VentariClientException("could not create parameter 'filterFields'", e);
			}
			uriBuilder.queryParam("filterFields", fieldsString);
		}
		URI uri = uriBuilder.build().toUri();

		ParticipantSearch searchResult = this.callGET(uri, ParticipantSearchResponse.class);

		int size = searchResult.getParticipants().size();
		// The limit is applied on the client after the full result arrives, trimming from the end,
		// e.g. size 5 with limit 3 removes indexes 4 and 3 and marks the result as limited.
		if (limit != null && size > limit) {
			searchResult.setLimited(true);
			for (int i = size; i > limit; i--) {
				searchResult.getParticipants().remove(i-1);
			}
		}
		return searchResult;
	}

	/**
	 * Loads the participant status list of this client's event; readEventConfig uses it.
	 */
	private List<ParticipantStatus> readParticipantStatus() {
		URI uri = this.getUriBuilder("participantfields/{eventId}/status").
					buildAndExpand(this.eventId).toUri();
		return this.callGET(uri, StatusResponse.class).getStatus();
	}

	public EventsResponse.Event loadEvent() {
		URI uri = this.getUriBuilder("events/{eventId}").
				buildAndExpand(this.eventId).toUri();
		EventsResponse.EventsResponseData erd = this.callGET(uri, EventsResponse.class);
		// Exactly one event is expected for the configured event id.
		if (erd.getEvents().size() == 1) {
			return erd.getEvents().get(0);
		} else {
			throw new VentariClientException("event.not-unique");
		}
	}

	@Override
	public EventConfig readEventConfig() {
		URI uri = this.getUriBuilder("participantfields/{eventId}").
				buildAndExpand(this.eventId).toUri();
		FieldsResponse.FieldsResponseData data = this.callGET(uri, FieldsResponse.class);
		EventConfig eventConfig = new EventConfig();
		eventConfig.setGroups(data.getGroups());
		eventConfig.setStatus(this.readParticipantStatus());

		// name of the config is the name of the event
		EventsResponse.Event event = this.loadEvent();
		eventConfig.setName(event.getName());
		return eventConfig;
	}

	/**
	 * Requests a token with basic auth built from the given user and password, regardless of the
	 * credentials this client was built with; errors are handled the same way as in callGET.
	 */
	public VentariAuthToken getAuthToken(String user, String password) {
		URI uri = this.getUriBuilder("token").build().toUri();

		HttpHeaders headers = new HttpHeaders();
		headers.add("Authorization", new BasicAuth(user, password).getToken(this.hashPassword));

		try {
			ResponseEntity<TokenResponse> response = this.restTemplate
					.exchange(uri, HttpMethod.GET, new HttpEntity<>(headers), TokenResponse.class);
			return this.evaluateResponse(response);
		} catch (RestClientException e) {
			LOG.warn("could not call ventari rest api: " + e.getMessage());
			throw new VentariClientException(500);
		}
	}

}
