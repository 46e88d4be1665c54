/*
 * Transactional service for the lifecycle of events. It saves and looks up events, and it deletes
 * an event together with everything attached to it. Deletion clears each dependent configuration
 * through its own service before removing the event row itself. The class-level @Transactional
 * makes each call through the bean run in one transaction, so a runtime exception partway through
 * a cascade rolls back the deletes already made. getAllEventMap builds a view of all events
 * grouped by system, with both levels sorted.
 */
package de.u2d.vos.server.business.event;

import de.u2d.vos.server.business.BusinessException;
import de.u2d.vos.server.business.accreditation.AccreditationService;
import de.u2d.vos.server.business.action.ActionService;
import de.u2d.vos.server.business.actionbutton.ActionButtonService;
import de.u2d.vos.server.business.bcr.BCRConfigService;
import de.u2d.vos.server.business.cardtemplate.CardTemplateService;
import de.u2d.vos.server.business.configuration.ConfigurationService;
import de.u2d.vos.server.business.creation.CreationService;
import de.u2d.vos.server.business.field.FieldService;
import de.u2d.vos.server.business.leadmanagement.LeadManagementService;
import de.u2d.vos.server.business.mailmerge.MailMergeService;
import de.u2d.vos.server.business.participant.ParticipantConfigService;
import de.u2d.vos.server.business.phone.PhoneConfigService;
import de.u2d.vos.server.business.print.CardPrintConfigService;
import de.u2d.vos.server.business.quicksearch.QuickSearchService;
import de.u2d.vos.server.business.rule.RuleService;
import de.u2d.vos.server.business.search.SearchService;
import de.u2d.vos.server.business.sms.SMSConfigService;
import de.u2d.vos.server.business.system.VentariSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class EventService {

        @Autowired
        ConfigurationService configurationSrvc;

        @Autowired
        FieldService fieldSrvc;

        @Autowired
        MailMergeService mailMergeSrvc;

        @Autowired
        ParticipantConfigService participantConfigSrvc;

        @Autowired
        AccreditationService accreditationSrvc;

        @Autowired
        CreationService creationSrvc;

        @Autowired
        LeadManagementService leadManagementSrvc;

        @Autowired
        SearchService searchSrvc;

        @Autowired
        QuickSearchService quickSearchSrvc;

        @Autowired
        ActionButtonService actionButtonSrvc;

        @Autowired
        RuleService ruleSrvc;

        @Autowired
        ActionService actionSrvc;

        @Autowired
        CardPrintConfigService cardPrintConfigSrvc;

        @Autowired
        CardTemplateService cardTemplateSrvc;

        @Autowired
        BCRConfigService bcrConfigSrvc;

        @Autowired
        PhoneConfigService phoneConfigSrvc;

        @Autowired
        SMSConfigService smsConfigSrvc;

        @Autowired
        EventRepo eventRp;

        public Event saveEvent(Event event) {
                return eventRp.save(event);
        }

        /**
         * The dependents are removed first and the event row last. Mail merge is cleared in two
         * separate calls: its configs early, and the mail merge data only after the field groups.
         */
        public void deleteEvent(Event event) {
                configurationSrvc.deleteConfigurationsToEvent(event);
                participantConfigSrvc.deleteParticipantConfigsToEvent(event);
                accreditationSrvc.deleteAccreditationsToEvent(event);
                creationSrvc.deleteCreationsToEvent(event);
                leadManagementSrvc.deleteLeadManagementsToEvent(event);
                searchSrvc.deleteSearchsToEvent(event);
                quickSearchSrvc.deleteSearchesToEvent(event);
                actionButtonSrvc.deleteActionButtonsToEvent(event);
                ruleSrvc.deleteRulesToEvent(event);
                actionSrvc.deleteActionsToEvent(event);
                cardPrintConfigSrvc.deleteCardPrintConfigsToEvent(event);
                cardTemplateSrvc.deleteTemplatesToEvent(event);
                mailMergeSrvc.deleteMailMergeConfigsToEvent(event);
                bcrConfigSrvc.deleteBCRConfigsToEvent(event);
                phoneConfigSrvc.deletePhoneConfigsToEvent(event);
                smsConfigSrvc.deleteSMSConfigsToEvent(event);
                fieldSrvc.deleteGroupsToEvent(event);
                mailMergeSrvc.deleteMailMergeToEvent(event);
                eventRp.delete(event);
        }

        public void deleteAllEventsToSystem(VentariSystem system) {
                // Calls deleteEvent directly on this instance, so all events of the system are
                // deleted inside the one transaction of this outer call.
                eventRp.findBySystem(system).forEach(e -> deleteEvent(e));
        }

        /**
         * Never returns null: an unknown id throws BusinessException with the key
         * "event.not-found" and the id as its message argument.
         */
        public Event getEvent(int eventId) {
                Optional<Event> opt = eventRp.findById(eventId);

                if (!opt.isPresent()) {
                        throw new BusinessException("event.not-found").addMessageArgument(eventId);
                }

                return opt.get();
        }

        public Optional<Event> getEventByVentariId(int ventariId) {
                return eventRp.findByVentariId(ventariId);
        }

        public List<Event> getAllEvents() {
                List<Event> result = new ArrayList<>();
                // The repository's findAll is iterated into a new list, so callers get a list they
                // can change and stream.
                eventRp.findAll().forEach(result::add);
                return result;
        }

        /**
         * Maps each system to its events. Because a LinkedHashMap is used, iteration follows
         * insertion order, which here is system name order.
         */
        public LinkedHashMap<VentariSystem, List<Event>> getAllEventMap() {
                LinkedHashMap<VentariSystem, List<Event>> result = new LinkedHashMap<>();

                // groupingBy needs a non-null system on every event. The groups are then ordered
                // by system name, so systems "B" and "A" come out as A first, then B.
                getAllEvents().stream().collect(Collectors.groupingBy(Event::getSystem)).entrySet().stream()
                                .sorted((o1, o2) -> o1.getKey().getName().compareTo(o2.getKey().getName())).forEachOrdered(e -> {
                                        // Inside each system the events are ordered by EventSort
                                        // before the list is stored.
                                        result.put(e.getKey(), e.getValue().stream().sorted(new EventSort()).collect(Collectors.toList()));
                                });

                return result;
        }
}
