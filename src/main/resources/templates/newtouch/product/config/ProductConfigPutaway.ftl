<#include "/common/page.ftl">
<@page title="产品上架">
<p><a href="/goProductQuery.do">产品查询</a> | <a href="/goProductConfigUnderShelf.do?true_product_uuid=${(def.product_uuid!)?url('UTF-8')}">下架 / 停售</a></p>
<p>产品：${def.product_uuid!}</p>
<@table/>
<#if def.product_uuid??>
<h3>上架到机构</h3>
<form id="putaway" onsubmit="return putaway(this)">
  <input type="hidden" name="product_uuid" value="${def.product_uuid}">
  <p>发布渠道：<span id="channels"></span></p>
  <label>出单开始 <input name="start_date" placeholder="yyyy-MM-dd"></label>
  <label>出单结束 <input name="end_date" placeholder="yyyy-MM-dd"></label>
  <label>建议书开始 <input name="propose_start_date" placeholder="yyyy-MM-dd"></label>
  <label>建议书结束 <input name="propose_end_date" placeholder="yyyy-MM-dd"></label>
  <#list def.addedRisks![] as m>
  <p>主险 ${(m.mainRisk.risk_name)!}：
    <#list (m.addedRisk![]) + (m.exemptRisk![]) as a>
    <label><input type="checkbox" class="risk" value="${a.riskRelationSerno!}" data-required="${a.isRequired!}" data-recommend="${a.isRecommend!}">${a.risk_name!}</label>
    </#list>
  </p>
  </#list>
  <p>机构（<a href="/goOrganTree.do">机构树</a>）：</p>
  <ul id="organs"></ul>
  <button type="submit">上架</button>
</form>
<script>
var organs = {};
/* Children of an organ as checkboxes; "中介机构" leads to the agencies of the FMIS system. */
function expand(organ_id, ul) {
  postJson('/doOrganTree.do', {organ_id: organ_id}, function (res) { res.data.forEach(function (o) { item(o, ul); }); });
}
function item(o, ul) {
  organs[o.organ_id] = {organ_id: o.organ_id, class_id: String(o.class_id || ''), parent_id: o.parent_id};
  var li = document.createElement('li');
  li.innerHTML = (o.class_id ? '<input type="checkbox" class="organ" value="' + o.organ_id + '"> ' : '') + o.company_name
    + (o.isParent ? ' <a href="#">展开</a><ul></ul>' : '');
  if (o.isParent) {
    li.querySelector('a').onclick = function () { expand(o.organ_id, li.querySelector('ul')); this.remove(); return false; };
  }
  ul.appendChild(li);
}
/* The root organ, as /goOrganTree.do reads it. */
item({organ_id: '1000000', class_id: 1, company_name: '总公司', isParent: 'true'}, document.getElementById('organs'));
postJson('/doFindProductChannel.do', {product_uuid: '${def.product_uuid}'}, function (res) {
  document.getElementById('channels').innerHTML = res.data.map(function (c) {
    return '<label><input type="radio" name="prd_chanl_uuid" value="' + c.prd_chanl_uuid + '">' + c.channel_type_name + ' ' + c.start_date + '</label>';
  }).join(' ');
});
function putaway(form) {
  var d = formData(form);
  d.checkbox = Array.prototype.map.call(form.querySelectorAll('.organ:checked'), function (c) { return organs[c.value]; });
  d.riskRelationSernoJson = Array.prototype.map.call(form.querySelectorAll('.risk:checked'), function (c) {
    return {riskRelationSerno: c.value, isRequired: c.dataset.required, isRecommend: c.dataset.recommend,
      proposeStartDate: d.propose_start_date, proposeEndDate: d.propose_end_date, policyStartDate: d.start_date, policyEndDate: d.end_date};
  });
  postJson('/doProductConfigPutaway.do', d);
  return false;
}
</script>
</#if>
</@page>
